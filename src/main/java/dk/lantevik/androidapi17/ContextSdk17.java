/*
 * Derives a context that uses the given configuration on API 17 or later.
 */
package dk.lantevik.androidapi17;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;

import app.game.BuildFlags;

public class ContextSdk17 {
	public static Context createConfigurationContext(final Context context, final Configuration configuration) {
		if(BuildFlags.SDK_INT >= 17) {
			return InnerContext17.createConfigurationContext(context, configuration);
		}
		// Older platforms get the original context back, so the passed configuration has no effect
		// there.
		return context;
	}

	@TargetApi(17)
	static class InnerContext17 {
		public static Context createConfigurationContext(final Context context, final Configuration configuration) {
			return context.createConfigurationContext(configuration);
		}
	}
}
