package dk.lantevik.androidapi17;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;

@TargetApi(17)
class ContextSdk17$InnerContext17 {
	/**
	 * Returns a new context carrying the given configuration.
	 */
	public static Context createConfigurationContext(final Context context, final Configuration configuration) {
		return context.createConfigurationContext(configuration);
	}
}
