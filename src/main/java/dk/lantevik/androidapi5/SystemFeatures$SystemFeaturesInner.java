package dk.lantevik.androidapi5;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * Class to check for API 5 system features.
 */
@TargetApi(5)
class SystemFeatures$SystemFeaturesInner {

	/**
	 * Returns true if the version has the given system feature.
	 * 
	 * @param context The context.
	 * @param name The feature name, i.e. {@code PackageManager.FEATURE_xxxxx}.
	 * @return True if the feature is present.
	 */
	public static boolean hasSystemFeature(final Context context, final String name) {
		// The feature name is passed through unchanged to the package manager.
		return context.getPackageManager().hasSystemFeature(name);
	}
}
