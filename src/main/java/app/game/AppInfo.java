/*
 * Loads build-time settings from Android resources into static fields that the rest of the app
 * reads directly. init must run once before any other member is used, since getBitmap, getString,
 * shouldShowOtherGamesButton and getResources all go through the Resources it stores. The sign of
 * the integer version-code resource encodes a debug flag, and its magnitude becomes versionCode.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;

import dk.lantevik.aircontrolfull.R;

public class AppInfo {

	public static int versionCode;

	public static String versionType;
	public static String versionName;
	public static String[] ranks;
	public static boolean fullVersion;
	public static boolean googleMarket;

	public static boolean beta;

	public static boolean debug;
	public static float defaultTextSize;
	public static float megaHugeTextSize;

	private static Resources resources;
	public static String onlinePropertyFileName;
	
	private AppInfo() {
	}

	/**
	 * A negative resource value marks a debug build: -42 gives versionCode 42 and debug true,
	 * while 42 gives 42 and false. Zero lands in the else branch and yields versionCode 0 with
	 * debug false.
	 */
	public static void init(Resources resources) {
		AppInfo.resources = resources;
		
		int versionCodeInt = resources.getInteger(R.integer.versionCode);
		if (versionCodeInt > 0) {
			versionCode = versionCodeInt;
		} else {
			versionCode = -versionCodeInt;
		}
		debug = versionCodeInt < 0;
		requireInitialised(versionType = resources.getString(R.string.versionType));
		
		// Only the exact, case-sensitive text "Beta" sets the beta flag.
		beta = "Beta".equals(versionType);
		
		requireInitialised(versionName = resources.getString(R.string.version));
		requireInitialised(ranks = resources.getStringArray(R.array.ranks));

		fullVersion = resources.getBoolean(R.bool.fullVersion);
		googleMarket = resources.getBoolean(R.bool.googleMarket);
		
		requireInitialised(onlinePropertyFileName = resources.getString(R.string.onlinePropertyFileName));
		
		requireInitialised(defaultTextSize = resources.getDimension(R.dimen.defaultTextSize));
		requireInitialised(megaHugeTextSize = resources.getDimension(R.dimen.megaHugeTextSize)); 
	}
	
	/**
	 * Throws when the value is null, so init fails early instead of leaving a missing resource to
	 * surface later.
	 */
	public static void requireInitialised(Object testValue) {
		if (testValue == null)
			throw new RuntimeException("Util initialization error"); 
	}
	
	public static Bitmap getBitmap(final int resId) {
		return BitmapUtils.loadResource(resources, resId);
	}
	
	public static String getString(final int resId) {
		return resources.getString(resId);
	}
	
	public static boolean shouldShowOtherGamesButton() {
		return resources.getBoolean(R.bool.othergames_show_main_menu_button);
	}
	
	public static Resources getResources() {
		return resources;
	}
	
}
