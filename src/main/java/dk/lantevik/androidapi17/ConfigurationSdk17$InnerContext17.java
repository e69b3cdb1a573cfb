package dk.lantevik.androidapi17;

import android.annotation.TargetApi;
import android.content.res.Configuration;

@TargetApi(17)
class ConfigurationSdk17$InnerContext17 {
	/**
	 * Only called on API 17 or later.
	 */
	public static void setDensityDpi(final Configuration configuration, final int value) {
		configuration.densityDpi = value;
	}
}
