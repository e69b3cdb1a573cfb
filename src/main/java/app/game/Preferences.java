/*
 * Creates the two app-wide preference wrappers, one on the default shared preferences and one on a
 * separate private file, and points GamePreferences at the given context.
 */
package app.game;

import android.content.Context;
import android.preference.PreferenceManager;

import dk.lantevik.androidapi8.BackupManagerHandler;

public final class Preferences {
	public static PrefsWrapper prefs;
	public static PrefsWrapper nonBackupPrefs;

	public static void init(Context context) {
		prefs = new PrefsWrapper(context.getApplicationContext(), PreferenceManager.getDefaultSharedPreferences(context));
		nonBackupPrefs = new PrefsWrapper(context.getApplicationContext(), context.getSharedPreferences("nonBackupablePrefs", Context.MODE_PRIVATE));
		// Only a different context replaces the GamePreferences backup handler and preference
		// file; repeated calls with the same context keep them.
		if (GamePreferences.context != context) {
			GamePreferences.context = context;
			GamePreferences.backupManager = new BackupManagerHandler(GamePreferences.context, false);
			GamePreferences.preferences = context.getSharedPreferences("AirControl", Context.MODE_PRIVATE);
		}
	}
}
