package dk.lantevik.androidapi5;

import android.annotation.TargetApi;
import android.content.Context;

import app.game.BuildFlags;

/**
 * Class to check for API 5 system features.
 */
public class SystemFeatures {


	/**
	 * Returns true if the version has the given system feature.
	 * 
	 * @param context The context.
	 * @param name The feature name, i.e. {@code PackageManager.FEATURE_xxxxx}.
	 * @param def The default to return for API < 5, i.e if true the feature
	 * will be on for API < 5, if false it will be off for those API levels.
	 * @return If API >= 5, it will return true if the feature is present.
	 */
	public static boolean hasSystemFeature(final Context context, final String name,
			final boolean def) {
		// Below API 5 the feature isn't queried at all; the caller's default decides the answer.
		if (BuildFlags.SDK_INT >= 5) {
			// Kept in a separate class so the API 5 PackageManager call is never resolved on older
			// runtimes.
			return SystemFeaturesInner.hasSystemFeature(context, name);
		} else {
			return def;
		}
	}

	/**
	 * Class to check for API 5 system features.
	 */
	@TargetApi(5)
	static class SystemFeaturesInner {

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
}
