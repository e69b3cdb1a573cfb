/*
 * Fills DisplayMetrics with the display's real size from Jelly Bean MR1 on, and otherwise with
 * what Display.getMetrics gives.
 */
package dk.lantevik.androidapi17;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import app.game.BuildFlags;

public class DisplaySdk17 {

    public static void getRealMetrics(Display display, DisplayMetrics outMetrics) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayInner.getRealMetrics(display, outMetrics);
        } else {
            // Before SDK 17, getMetrics is used, which can report a smaller area than the physical
            // screen when system decorations take space.
            display.getMetrics(outMetrics);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    static class DisplayInner {
        public static void getRealMetrics(Display display, DisplayMetrics outMetrics) {
            display.getRealMetrics(outMetrics);
        }
    }
}
