package dk.lantevik.androidapi14;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(11)
class SystemUIFlag$SystemUIFlagInner {
	/**
	 * Resets to visible first, then applies low profile, which replaces rather than ORs the flags.
	 */
	public static void setLowProfile(final View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	}
	public static void setVisible(final View view) {
		view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}
}
