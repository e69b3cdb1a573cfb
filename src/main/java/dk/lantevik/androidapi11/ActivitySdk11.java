package dk.lantevik.androidapi11;

import android.app.Activity;

import app.game.BuildFlags;

/**
 * Calls recreate only on API 11 and later; older platforms get no call at all.
 */
public class ActivitySdk11 {
	public static void recreate(final Activity activity) {
		if (BuildFlags.SDK_INT>=11) ActivitySdk11$InnerActivity11.recreate(activity);
	}
}
