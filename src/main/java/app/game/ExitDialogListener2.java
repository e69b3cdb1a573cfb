/*
 * Dialog click handler that opens the market page, then finishes the activity only when
 * finishAfter is false.
 */
package app.game;

import android.content.DialogInterface;

import dk.lantevik.aircontrolfull.AirControlActivity;

public final class ExitDialogListener2 implements DialogInterface.OnClickListener {
    final AirControlActivity activity;
    final boolean finishAfter;

    public ExitDialogListener2(AirControlActivity activity, boolean finishAfter) {
        this.activity = activity;
        this.finishAfter = finishAfter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.openMarketPage();
        if (!finishAfter) {
            activity.finish();
        }
    }
}
