/*
 * Turns on StrictMode's screen-flash penalty on a thread policy builder only when the runtime SDK
 * level is Honeycomb or later. Otherwise the builder is left unchanged.
 */
package dk.lantevik.androidapi11;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StrictMode;

import app.game.BuildFlags;

public class StrictModeSdk11 {
    public static void penaltyFlashScreen(StrictMode.ThreadPolicy.Builder threadPolicyBuilder) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            InnerSdk11.penaltyFlashScreen(threadPolicyBuilder);
        }
    }

    /**
     * The API 11 call sits in this nested class and is reached only behind the SDK check above.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static class InnerSdk11 {
        public static void penaltyFlashScreen(StrictMode.ThreadPolicy.Builder threadPolicyBuilder) {
            threadPolicyBuilder.penaltyFlashScreen();
        }
    }

}
