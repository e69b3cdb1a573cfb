package app.game;

/**
 * What the player has unlocked with miles: maps, and freedom from the in-game ads, kept in the
 * preferences.
 */
public final class UnlockRegistry {
	public final PrefsWrapper store = Preferences.prefs;

	/**
	 * Ad freedom bought earlier keeps the ads off.
	 */
	public UnlockRegistry() {
		if (isUnlocked()) {
			Globals.setShowingAds(false);
		}
	}

	/**
	 * True once ad freedom has been bought.
	 */
	public final boolean isUnlocked() {
		return store.getBoolean("UnlockedIngameAdFreedom");
	}

	public final boolean hasUnlock(Class<?> map) {
		return store.getBoolean(keyFor(map));
	}

	public static String keyFor(Class<?> map) {
		// CarrierMap is stored under "UnlockedCarrierMap", so renaming a map class loses its
		// unlock.
		return "Unlocked" + map.getSimpleName();
	}
}
