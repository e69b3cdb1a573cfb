/*
 * Writes screen width and height in dp into a Configuration on API 13 or later; on older platforms
 * the calls do nothing and the configuration is left unchanged.
 */
package dk.lantevik.androidapi13;

import android.annotation.TargetApi;
import android.content.res.Configuration;

import app.game.BuildFlags;

public class ConfigurationSdk13 {
	public static void setScreenWidthDp(final Configuration configuration, final int value) {
		if(BuildFlags.SDK_INT>=13) {
			InnerConfiguration13.setScreenWidthDp(configuration, value);
		}
	}
	public static void setScreenHeightDp(final Configuration configuration, final int value) {
		if(BuildFlags.SDK_INT>=13) {
			InnerConfiguration13.setScreenHeightDp(configuration, value);
		}
	}

	/**
	 * The API 13 fields are touched only here, reached after the level check.
	 */
	@TargetApi(13)
	static class InnerConfiguration13 {
		public static void setScreenWidthDp(final Configuration configuration, final int value) {
			configuration.screenWidthDp = value;
		}
		public static void setScreenHeightDp(final Configuration configuration, final int value) {
			configuration.screenHeightDp = value;
		}
	}
}
