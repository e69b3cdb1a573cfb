/*
 * Forwards an activity's window attach and detach callbacks only on API level 5 or newer, reaching
 * them through a nested class after the version check.
 */
package dk.lantevik.androidapi5;

import android.app.Activity;
import android.os.Build;

public class ActivitySdkCompatibility {
    public static void onDetachedFromWindowSuperCall(Activity activity) {
        // SDK_INT above 4 means level 5 or later; on older platforms the method silently does
        // nothing.
        if (Build.VERSION.SDK_INT > 4)
            InnerActivity.onDetachedFromWindowSuperCall(activity);
    }

    public static void onAttachedToWindowSuperCall(Activity activity) {
        if (Build.VERSION.SDK_INT > 4)
            InnerActivity.onAttachedToWindowSuperCall(activity);
    }

    // Kept in a separate class so these calls are only loaded on newer platform versions.
    private static class InnerActivity {
        public static void onAttachedToWindowSuperCall(Activity activity) {
            activity.onAttachedToWindow();
        }

        public static void onDetachedFromWindowSuperCall(Activity activity) {
            activity.onDetachedFromWindow();
        }
    }
}
