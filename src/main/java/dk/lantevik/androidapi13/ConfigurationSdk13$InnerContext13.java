package dk.lantevik.androidapi13;

import android.annotation.TargetApi;
import android.content.res.Configuration;

/**
 * Direct field writes to fields that only exist from API 13 on.
 */
@TargetApi(13)
class ConfigurationSdk13$InnerContext13 {
	public static void setScreenWidthDp(final Configuration configuration, final int value) {
		configuration.screenWidthDp = value;
	}
	public static void setScreenHeightDp(final Configuration configuration, final int value) {
		configuration.screenHeightDp = value;
	}
}
