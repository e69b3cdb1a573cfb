/*
 * Persists small game statistics and choices in SharedPreferences held in static fields. After
 * each write it notifies the backup handler of the change. Both preferences and backupManager must
 * be assigned before any method here is called.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import dk.lantevik.androidapi8.BackupManagerHandler;

public final class GamePreferences {

	public static SharedPreferences preferences;
	public static BackupManagerHandler backupManager;
	static Context context;
	

	public static void saveMapChoice(int choice) {
		SharedPreferences.Editor editor = preferences.edit(); 
		
		editor.putInt("lastMapChoice", choice);
		
		editor.commit();
		backupManager.dataChanged();
	}

	public static int getMaxInAir(String type) {
		return preferences.getInt("maxInAir_" + type, 0);
	}

	/**
	 * Each landing adds to two counters, the per-type key "totalLandedPlanes"+type and the overall
	 * "totalLandedPlanes". For example, count 3 raises both by 3.
	 */
	public static void addLandedPlanes(int count, String type) {
		addToCounter("totalLandedPlanes" + type, count);
		addToCounter("totalLandedPlanes", count);
	}

	private static void addToCounter(String key, int count) {
		int countstored = preferences.getInt(key, 0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, countstored + count);
		editor.commit();
		backupManager.dataChanged();
	}
}
