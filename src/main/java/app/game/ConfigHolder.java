/*
 * Holds key/value settings from an online properties file and derives version-specific message and
 * expiry values from them. On construction it uses the copy cached in Preferences under
 * "onlineProperties", falling back to a bundled resource string, so values exist before any
 * network fetch. OnlinePropertiesFetcher later calls applyProperties, setLoaded and setFetched
 * with fresh data. Registered listeners are told every time properties are applied. The public
 * accessors synchronise on the instance, and applyProperties reads AppInfo.fullVersion and
 * AppInfo.versionCode, so AppInfo.init must run first.
 */
package app.game;

import android.content.Context;
import android.util.Log;

import dk.lantevik.aircontrolfull.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class ConfigHolder {
	private Properties properties;

	private int expiredVersionCode = -1;
	private int expiredVersionCodeWarning = -1;
	private int expiredVersionCodeReset = -1;
	private boolean loaded;

	private int messageNumber = -1;
	private boolean messageGoToMarket = false;
	private int messageMinVersionCode = -1;
	private int messageMaxVersionCode = Integer.MAX_VALUE;
	private String message;
	private boolean fetched = false;
	private final List<OnlinePropertiesListener> listeners = new ArrayList<OnlinePropertiesListener>();

	public OnlinePropertiesFetcher fetchTask;
	public boolean ready;
	public static volatile ConfigHolder instance;
	public long lastUpdate;
	
	public ConfigHolder(Context context) {
		properties = parseProperties(Preferences.prefs.getString("onlineProperties", ""));
		if (properties.isEmpty()) {
			properties = parseProperties(context.getResources().getString(R.string.onlinePropertyCache));
		}
		applyProperties(properties);
		ready = false;
	}
	/**
	 * The new listener is called at once with the current state, so it needs no separate initial
	 * read.
	 */
	public synchronized void addListener(OnlinePropertiesListener l) {
		listeners.add(l);
		l.onPropertiesLoaded(this);
	}
	public synchronized void clearListeners() {
		listeners.clear();
	}
	/**
	 * Text that cannot be read yields an empty Properties rather than an exception, which sends
	 * the constructor to its bundled fallback.
	 */
	private static Properties parseProperties(String data) {
		Properties properties = new Properties();
		ByteArrayInputStream stream = new ByteArrayInputStream(data.getBytes());
		try {
			properties.load(stream);
		} catch (IOException e) {
			Log.e("PriveMex", "failed loading cached online properties", e);
			properties = new Properties();
		}
		return properties;
	}
	
	public synchronized String getString(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
	
	public synchronized boolean isFetched() {
		return fetched;
	}

	public synchronized String getMessage() {
		return message;
	}

	public synchronized int getMessageNumber() {
		return messageNumber;
	}

	public synchronized boolean isGoToMarket() {
		return messageGoToMarket;
	}

	public synchronized int getExpiredVersionCode() {
		return expiredVersionCode;
	}
	
	public synchronized int getExpiredVersionCodeWarning() {
		return expiredVersionCodeWarning;
	}
	
	public synchronized boolean isLoaded() {
		return loaded;
	}

	public synchronized int getIntOrMinusOne(String key) {
		return readInt(properties, key, -1, false);
	}
	
	/**
	 * Missing, empty or non-numeric values return defaultValue. In a debug build a missing key is
	 * logged, unlike getIntOrMinusOne.
	 */
	public synchronized int getInt(String key, int defaultValue) {
		return readInt(properties, key, defaultValue, true);
	}
	
	/**
	 * Any non-zero integer counts as true: "2" gives true and "0" gives false. Text such as "true"
	 * fails integer parsing and returns defaultValue.
	 */
	public synchronized boolean getBoolean(String key, boolean defaultValue) {
		return readInt(properties, key, defaultValue ? 1 : 0, true) != 0;
	}
	
	public synchronized void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public synchronized void setFetched(boolean fetched) {
		this.fetched = fetched;
	}

	/**
	 * Message keys carry a ".full" or ".trial" suffix, so one file serves both editions. The
	 * expiry keys have no suffix.
	 */
	void applyProperties(Properties theopProperties) {
		List<OnlinePropertiesListener> copy;
		synchronized (this) {
			this.properties = theopProperties;
			String versionkey; 
			if (AppInfo.fullVersion) {
				versionkey = ".full";
			} else {
				versionkey = ".trial";
			}

			message = trimOrNull(theopProperties.getProperty("message" + versionkey));
			messageNumber = readInt(theopProperties, "messageNumber" + versionkey, -1, false);
			String messageGoToMarketStr = theopProperties.getProperty("messageGoToMarket" + versionkey);
			messageGoToMarket = Boolean.parseBoolean(trimOrNull(messageGoToMarketStr));
			messageMinVersionCode = readInt(theopProperties, "messageMinVersionCode" + versionkey, -1, false);
			messageMaxVersionCode = readInt(theopProperties, "messageMaxVersionCode" + versionkey, Integer.MAX_VALUE, false);

			// A message is kept only when it is non-empty and AppInfo.versionCode lies within the
			// inclusive min/max range. With min 10 and versionCode 8, message becomes "" and
			// messageNumber -1. Missing bounds default to -1 and Integer.MAX_VALUE, so they never
			// exclude a version.
			if (message == null || "".equals(message) 
				 || messageMinVersionCode > AppInfo.versionCode || messageMaxVersionCode < AppInfo.versionCode) {
				messageNumber = -1;
				message = "";
			}

			expiredVersionCode = readInt(theopProperties, "expiredVersionCode", -1, false);
			expiredVersionCodeWarning = readInt(theopProperties, "expiredVersionCodeWarning", -1, false);
			expiredVersionCodeReset = readInt(theopProperties, "expiredVersionCodeReset", -1, false);
			
			
			// Listeners are called on a snapshot after the lock is released, so a callback can
			// re-enter this object or change the listener list without a concurrent-modification
			// error.
			copy = new ArrayList<OnlinePropertiesListener>(listeners);
		}
		for (OnlinePropertiesListener l : copy) {
			l.onPropertiesLoaded(this);
		}
	}
	
	/**
	 * Surrounding whitespace is trimmed before parsing. A malformed value falls back to
	 * defaultValue and is logged only when debugging is on.
	 */
	private static int readInt(Properties theopProperties, String key, int defaultValue, boolean warnIfMissing) {
		String value = theopProperties.getProperty(key);
		int result = defaultValue;
		if (value != null && !"".equals(value)) {
			try {
				result = Integer.parseInt(value.trim());
			} catch (NumberFormatException e) {
				if (DebugFlags.enabled || VersionInfo.instance.debugBuild)
					Log.e("PriveMex", "Invalid value for online property: " + key + ", value was:" + value + ", defaultvalue=" + defaultValue); 
			}
		} else {
			if (warnIfMissing && VersionInfo.instance.debugBuild)
				Log.e("PriveMex", "Missing online property: " + key + ", defaultvalue=" + defaultValue);
		}
		return result;
	}
	
	private static String trimOrNull(String value) {
		return value != null ? value.trim() : null;
	}
}
