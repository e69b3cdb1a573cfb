/*
 * Queries a content provider of another game for install details and copies its key/value rows
 * into a TdInstallInfo. Fields that are not returned keep their zero defaults, so an unreachable
 * provider gives an all-zero result instead of an exception.
 */
package app.game;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import dk.lantevik.aircontrolfull.R;

public final class InstallInfoReader {
	
	private static final String[] columns = new String[] { "KEY", "VALUE", "TYPE" };
	
	public static TdInstallInfo readInstallInfo(Activity activity) {
		// Debug builds use a fixed authority instead of the package name from string resources.
		Uri uri = Uri.parse("content://"
				+ (AppInfo.debug ? "dk.lantevik.towerdefense" : activity.getResources().getString(R.string.othergames_td_packagename)) 
				+ ".installInfo");
		TdInstallInfo info = new TdInstallInfo();
		try {
			Cursor cursor = activity.managedQuery(uri, columns, null, null, null);
			// A null cursor or an empty result returns the defaults without tracking any event.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String key = cursor.getString(0);
					if ("VersionCode".equals(key)) {
						info.versionCode = cursor.getInt(1);
					} else if ("LastStartTime".equals(key)) {
						info.lastStarted = cursor.getLong(1);
					} else if ("Difficulty".equals(key)) {
						info.greatestDifficulty = cursor.getInt(1);
					} else if ("Queen".equals(key)) {
						info.queensDefeated  = cursor.getInt(1);
					} else {
						// Unknown keys are reported, but the loop goes on.
						CrashHandler.report(new RuntimeException("error unknown key from InstallInfoProvider: " + key));
					}
				} while (cursor.moveToNext());
				new EventTracker().track("TdInfoFromDf");
			} 
		} catch (Exception e) {
			// Any failure, including a bad value type, is reported and tracked; fields read before
			// it stay set.
			CrashHandler.report(new RuntimeException("Failed to access TD InstallInfo@" + uri));
			new EventTracker().track("TdInfoFromDf_Fail");
		}
		return info;
	}

}
