package dk.lantevik.androidapi17;

import android.content.res.Configuration;

import app.game.BuildFlags;

/**
 * Below API 17 the density is left unchanged.
 */
public class ConfigurationSdk17 {
	public static void setDensityDpi(final Configuration configuration, final int value) {
		if(BuildFlags.SDK_INT >= 17) {
			ConfigurationSdk17$InnerContext17.setDensityDpi(configuration, value);
		}
	}
}
