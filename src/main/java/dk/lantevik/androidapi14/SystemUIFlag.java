/*
 * Dims the system bars to low profile or restores them to visible on API 14 or later; older
 * platforms ignore both calls.
 */
package dk.lantevik.androidapi14;

import android.annotation.TargetApi;
import android.view.View;

import app.game.BuildFlags;

public class SystemUIFlag {
	public static void setLowProfile(final View view) {
		if(BuildFlags.SDK_INT>=14) SystemUIFlagInner.setLowProfile(view);
	}
	public static void setVisible(final View view) {
		if(BuildFlags.SDK_INT>=14) SystemUIFlagInner.setVisible(view);
	}

	@TargetApi(11)
	static class SystemUIFlagInner {
		public static void setLowProfile(final View view) {
			// Each call replaces the whole flag set, so the view ends with low profile as its only
			// flag.
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
		public static void setVisible(final View view) {
			view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}
}
