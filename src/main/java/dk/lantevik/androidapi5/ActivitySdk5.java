/*
 * Guards three Activity calls behind a check that BuildFlags.SDK_INT is at least 5; below that
 * level each call does nothing. The calls themselves sit in a nested class marked for API 5, which
 * is reached only once the check has passed.
 */
package dk.lantevik.androidapi5;

import android.annotation.TargetApi;
import android.app.Activity;

import app.game.BuildFlags;

public class ActivitySdk5 {

	public static void overridePendingTransition(final Activity activity,
			final int enterAnim, final int exitAnim) {
		if (BuildFlags.SDK_INT >= 5) {
			InnerActivity.overridePendingTransition(activity, enterAnim, exitAnim);
		}
	}
	
	public static void onAttachedToWindowSuperCall(final Activity activity) {
		if (BuildFlags.SDK_INT >= 5) {
			InnerActivity.onAttachedToWindowSuperCall(activity);
		}
	}
	
	public static void onDetachedFromWindowSuperCall(final Activity activity) {
		if (BuildFlags.SDK_INT >= 5) {
			InnerActivity.onDetachedFromWindowSuperCall(activity);
		}
	}

	/**
	 * Each method passes its arguments unchanged to the Activity method of the same name and
	 * returns nothing.
	 */
	@TargetApi(5)
	static class InnerActivity {
		public static void overridePendingTransition(final Activity activity, final int enterAnim, final int exitAnim) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	
		public static void onAttachedToWindowSuperCall(final Activity activity) {
			activity.onAttachedToWindow();
		}
	
		public static void onDetachedFromWindowSuperCall(final Activity activity) {
			activity.onDetachedFromWindow();
		}
	}
}
