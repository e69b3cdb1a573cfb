package dk.lantevik.androidapi17;

import android.content.Context;
import android.content.res.Configuration;

import app.game.BuildFlags;

public class ContextSdk17 {
	/**
	 * Before API 17 this returns the original context, so the configuration is not applied.
	 */
	public static Context createConfigurationContext(final Context context, final Configuration configuration) {
		if(BuildFlags.SDK_INT >= 17) {
			return ContextSdk17$InnerContext17.createConfigurationContext(context, configuration);
		}
		return context;
	}
}
