package dk.lantevik.resources;

import android.content.Context;

import app.game.PrefsWrapper;

/**
 * Holds references to the Settings instances used by this application.
 */
public final class SettingsHolder {

    public static PrefsWrapper localSettings;
    public static PrefsWrapper cloudSettings;
	public static PrefsWrapper defaultSettings;

    public static boolean enabled;

	/**
	 * Only defaultSettings is checked; the local and cloud settings may still be null when this
	 * returns true.
	 */
	public static boolean isInitialized() {
		return defaultSettings != null;
	}

    public static PrefsWrapper createSettings(final Context context, final String fileName) {
        // Uses the application context so the Settings object does not hold on to an activity.
        return new PrefsWrapper(context.getApplicationContext(), context.getSharedPreferences(fileName,
                Context.MODE_PRIVATE));
    }

	/** Gets the application's global Settings object. */
	public static PrefsWrapper getDefaultSettings() {
		if (defaultSettings == null) {
			throw new IllegalStateException("Not initialized yet");
		}
		return defaultSettings;
	}
	
    /** Gets the application's cloud Settings object. */
    public static PrefsWrapper getCloudSettings() {
        // Throws until cloudSettings is assigned, so callers cannot receive null.
        if (cloudSettings== null) {
            throw new IllegalStateException("Not initialized yet");
        }
        return cloudSettings;
    }
}
