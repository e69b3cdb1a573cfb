/*
 * Starts an IntentSender for a result through the Activity, using the Jelly Bean overload that
 * takes an options Bundle when the runtime SDK allows it. On older levels it hands the same
 * arguments, minus options, to ActivitySdk5, so any Bundle passed is dropped there. A
 * SendIntentException from either path propagates to the caller.
 */
package dk.lantevik.androidapi16;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import app.game.BuildFlags;

import dk.lantevik.androidapi5.ActivitySdk5;

public class ActivitySdk16 {
    public static void startIntentSenderForResult(Activity activity,
                                                  IntentSender intent,
                                                  int requestCode,
                                                  Intent fillInIntent,
                                                  int flagsMask,
                                                  int flagsValues,
                                                  int extraFlags,
                                                  Bundle options) throws IntentSender.SendIntentException {
        // SDK 16 or higher takes the options-aware path. At SDK 15, for example, the else branch
        // runs instead.
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            InnerActivity.startIntentSenderForResult(activity,
                                                     intent,
                                                     requestCode,
                                                     fillInIntent,
                                                     flagsMask,
                                                     flagsValues,
                                                     extraFlags,
                                                     options);
        } else {
            // Pre-Jelly Bean path: options is not forwarded, so a non-null Bundle has no effect
            // here.
            ActivitySdk5.startIntentSenderForResult(activity,
                                                    intent,
                                                    requestCode,
                                                    fillInIntent,
                                                    flagsMask,
                                                    flagsValues,
                                                    extraFlags);
        }
    }

    /**
     * Holds the API 16 overload so it is reached only behind the SDK check in the outer method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class InnerActivity {
        public static void startIntentSenderForResult(Activity activity,
                                                      IntentSender intent,
                                                      int requestCode,
                                                      Intent fillInIntent,
                                                      int flagsMask,
                                                      int flagsValues,
                                                      int extraFlags,
                                                      Bundle options) throws IntentSender.SendIntentException {
            // Calls the seven-argument Activity overload that accepts the options Bundle.
            activity.startIntentSenderForResult(intent,
                                                requestCode,
                                                fillInIntent,
                                                flagsMask,
                                                flagsValues,
                                                extraFlags,
                                                options);
        }
    }
}
