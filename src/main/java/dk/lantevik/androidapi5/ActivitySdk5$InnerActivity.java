package dk.lantevik.androidapi5;

import android.annotation.TargetApi;
import android.app.Activity;

/**
 * Only referenced after an SDK_INT >= 5 check, so older runtimes never load it.
 */
@TargetApi(5)
class ActivitySdk5$InnerActivity {
	public static void overridePendingTransition(final Activity activity, final int enterAnim, final int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
	
	public static void onAttachedToWindowSuperCall(final Activity activity) {
		// Invokes the activity's own implementation, meant for use where a super call is wanted.
		activity.onAttachedToWindow();
	}
	
	public static void onDetachedFromWindowSuperCall(final Activity activity) {
		activity.onDetachedFromWindow();
	}
}
