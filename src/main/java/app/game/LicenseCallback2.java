/*
 * Turns license check results into work posted to the checker's activity on the UI thread. An
 * allow only proceeds when the stored response is valid and carries the expected token, and is
 * otherwise handled as a denial. Errors are only logged in debug builds, but elsewhere they are
 * reported and also handled as a denial.
 */
package app.game;

import android.util.Log;

final class LicenseCallback2 implements LicenseCallback
{
    final LicenseChecker menu;

    LicenseCallback2(LicenseChecker menu)
    {
        this.menu = menu;
    }

    @Override
    public final void allow()
    {
        // Results that arrive once the activity is finishing are dropped, so no task is posted to
        // a closing screen.
        if (!menu.activity.isFinishing())
        {
            // a positive answer only counts when it carries the expected token
            if (menu.licenseResponse.valid && menu.licenseResponse.token.equals("aoeu2034as"))
            {
                menu.activity.runOnUiThread(new LicenseAllowedTask(this));
            } else
            {
                // false marks this denial as coming from the response rather than from an error.
                dontAllow(false);
            }
        }
    }

    @Override
    public final void dontAllow(boolean fromError)
    {
        if (!menu.activity.isFinishing())
        {
            menu.activity.runOnUiThread(new LicenseDeniedTask(this, fromError));
        }
    }

    @Override
    public final void applicationError(LicenseErrorCode errorCode)
    {
        // Debug builds never deny on an error, so the app keeps running.
        if (AppInfo.debug)
        {
            if (DebugFlags.enabled)
            {
                Log.e("AppLog", "Failed, errorcode: " + errorCode);
            }
        } else
        {
            CrashHandler.report(new IllegalStateException("Failed Licencecheck, errorcode: " + errorCode));
            // true tells the denied task that an error caused this denial.
            dontAllow(true);
        }
    }
}
