package dk.lantevik.androidapi14;

import android.view.View;

import app.game.BuildFlags;

/**
 * Before API 14 both calls do nothing, and the system UI is left as it is.
 */
public class SystemUIFlag {
	public static void setLowProfile(final View view) {
		if(BuildFlags.SDK_INT>=14) SystemUIFlag$SystemUIFlagInner.setLowProfile(view);
	}
	public static void setVisible(final View view) {
		if(BuildFlags.SDK_INT>=14) SystemUIFlag$SystemUIFlagInner.setVisible(view);
	}
}
