/*
 * Sets densityDpi on a Configuration only on API 17 or later; older platforms leave the
 * configuration unchanged, and the field write stays in the annotated inner class.
 */
package dk.lantevik.androidapi17;

import android.annotation.TargetApi;
import android.content.res.Configuration;

import app.game.BuildFlags;

public class ConfigurationSdk17 {
	public static void setDensityDpi(final Configuration configuration, final int value) {
		if(BuildFlags.SDK_INT >= 17) {
			InnerConfiguration17.setDensityDpi(configuration, value);
		}
	}

	@TargetApi(17)
	static class InnerConfiguration17 {
		public static void setDensityDpi(final Configuration configuration, final int value) {
			configuration.densityDpi = value;
		}
	}
}
