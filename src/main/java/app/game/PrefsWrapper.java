/*
 * Wraps one SharedPreferences file; each write commits synchronously and then tells the backup
 * handler that data changed. Methods taking an int treat it as a string resource id and resolve it
 * through AppInfo.getString. The String overloads use the key as given. Missing keys read as 0,
 * false, an empty string or the supplied default.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.androidapi8.BackupManagerHandler;

public final class PrefsWrapper {
	private final SharedPreferences prefs;
	private final BackupManagerHandler backupManager;
	private final Context context;

	public PrefsWrapper(Context context, SharedPreferences prefs) {
		this.prefs = prefs;
		this.context = context;
		backupManager = new BackupManagerHandler(context, false);
	}

	/**
	 * The key is a string resource id, resolved through AppInfo before the lookup.
	 */
	public final boolean hasKey(int keyId) {
		String key = AppInfo.getString(keyId);
		return prefs.contains(key);
	}
	
	/**
	 * Writes only when the key is missing, so a value that is already stored is kept.
	 */
	public final void putBooleanIfAbsent(int keyId, boolean defaultValue) {
		if (!hasKey(keyId)) {
			putBooleanByKey(keyId, defaultValue);
		}
	}

	public final void putString(String key, String value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putString(key, value);
		e.commit();
		backupManager.dataChanged();
	}
	
	public final void putInt(String key, int value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putInt(key, value);
		e.commit();
		backupManager.dataChanged();
	}
	
	public final void putLong(String key, long value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putLong(key, value);
		e.commit();
		backupManager.dataChanged();
	}
	
	public final void putBooleanByKey(int keyId, boolean value) {
		putBoolean(AppInfo.getString(keyId), value);
	}
	
	public final void putBoolean(String key, boolean value) {
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(key, value);
		e.commit();
		backupManager.dataChanged();
	}
	
	/**
	 * Returns an empty string when no language has been stored.
	 */
	public final String getLanguage() {
		String key = AppInfo.getString(R.string.prefKeyLanguage);
		return prefs.getString(key, "");
	}

	public final String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	/**
	 * A missing key counts as 0, so addInt(k, 3) on an absent key stores and returns 3; a stored 5
	 * becomes 8.
	 */
	public final int addInt(String key, int deltaValue) {
		int val = getInt(key, 0) + deltaValue;
		putInt(key, val);
		return val;
	}

	/**
	 * Same as addInt with a delta of 1, but keyed by resource id; an absent key becomes 1.
	 */
	public final int incrementInt(int keyId) {
		String key = AppInfo.getString(keyId);
		int val = prefs.getInt(key, 0) + 1;
		putInt(AppInfo.getString(keyId), val);
		return val;
	}

	public final long getLong(String key) {
		return prefs.getLong(key, 0);
	}
	
	public final boolean getBooleanByKey(int keyId) {
		String key = AppInfo.getString(keyId);
		return prefs.getBoolean(key, false);
	}
	
	public final boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	/**
	 * Reads the flag as a boolean that defaults to false, the same lookup as getBoolean.
	 */
	public final boolean isSet(String key) {
		return prefs.getBoolean(key, false);
	}
}
