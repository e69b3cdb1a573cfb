package dk.lantevik.androidapi11;

import android.annotation.TargetApi;
import android.app.Activity;

/**
 * Kept in a separate class so the API 11 method is only resolved when this class is loaded.
 */
@TargetApi(11)
class ActivitySdk11$InnerActivity11 {
	public static void recreate(final Activity activity) {
		activity.recreate();
	}
}
