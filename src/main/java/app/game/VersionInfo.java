/*
 * Reads the installed package's name and version code at construction and derives a debug flag
 * from the code's sign. The constructor also switches DebugFlags to match, so logging elsewhere
 * follows the build type. The static instance field is read by ConfigHolder and must be assigned
 * before its parsing runs.
 */
package app.game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class VersionInfo {
	public static VersionInfo instance;

	public final String packageName;
	public final int versionCode;
	public final int absVersionCode;
	public final boolean debugBuild;

	public VersionInfo(Context context) {
		packageName = context.getPackageName();
		versionCode = readVersionCode(context);
		// Math.abs keeps the magnitude, so -42 gives 42, while a negative versionCode sets
		// debugBuild.
		absVersionCode = Math.abs(versionCode);
		debugBuild = versionCode < 0;
		DebugFlags.setEnabled(debugBuild);
	}

	/**
	 * If the package manager cannot find this package, 0 is returned, which counts as a non-debug
	 * build.
	 */
	public static int readVersionCode(Context context) {
		int result = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			result = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    //ignore
		}
		return result;
	}
}
