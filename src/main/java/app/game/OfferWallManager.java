package app.game;

import android.app.Activity;

import java.util.ArrayList;

/**
 * The player's miles, kept in the preferences. Miles come from the offer wall and from rewards and
 * are spent on maps and on ad freedom; listeners hear of each addition on the UI thread.
 */
public final class OfferWallManager {
	public static OfferWallManager instance;
	/** Set once the offer wall has been set up. */
	public static boolean enabled;
	public final Activity activity;
	boolean continueToOfferWall;
	private final ArrayList<OfferWallListener> listeners = new ArrayList<OfferWallListener>();

	public OfferWallManager(Activity activity) {
		this.activity = activity;
	}

	public static synchronized int getMiles() {
		return Preferences.prefs.getInt("miles", 0);
	}

	public static void addMiles(int miles) {
		// The lock guards only the stored count. Listeners are told outside it, on the UI thread.
		synchronized (OfferWallManager.class) {
			Preferences.prefs.addInt("miles", miles);
		}
		// Read once into a local, so the posted runnable uses one manager even if instance changes
		// meanwhile.
		final OfferWallManager manager = instance;
		if (manager != null) {
			manager.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					for (OfferWallListener listener : manager.listeners) {
						listener.onMilesAwarded();
					}
				}
			});
		}
	}

	public static synchronized void subtractMiles(int miles) {
		// Stored as a negative addition, under the same class lock as addMiles.
		Preferences.prefs.addInt("miles", -miles);
	}

	/**
	 * The full version has no use for miles: its maps are open and it shows no ads.
	 */
	public final boolean isDisabled() {
		return AppInfo.fullVersion;
	}

	public final void addListener(OfferWallListener listener) {
		listeners.add(listener);
	}

	/**
	 * Offers the network's featured app; without one, opens the offer list if continueToOfferWall.
	 */
	public final void showFeaturedApp(boolean continueToOfferWall) {
		// Kept for when the featured-app answer arrives. With no loader set, no answer comes and
		// this flag stays as set.
		this.continueToOfferWall = continueToOfferWall;
		OfferWall.requestFeaturedApp();
	}
}
