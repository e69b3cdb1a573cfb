/*
 * Recreates an activity only on API 11 or later and does nothing on older platforms, with the API
 * 11 call kept in an annotated inner class.
 */
package dk.lantevik.androidapi11;

import android.annotation.TargetApi;
import android.app.Activity;

import app.game.BuildFlags;

public class ActivitySdk11 {
	public static void recreate(final Activity activity) {
		if (BuildFlags.SDK_INT>=11) InnerActivity11.recreate(activity);
	}

	@TargetApi(11)
	static class InnerActivity11 {
		public static void recreate(final Activity activity) {
			activity.recreate();
		}
	}
}
