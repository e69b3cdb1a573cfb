package app.game;

import android.app.Activity;

import java.util.Timer;

/**
 * Counts the game's started activities. active stays true while one is started, and for a second
 * after the last one stops, so moving between the game's own activities keeps it.
 */
public final class ActivityTracker {
	private static ActivityTracker instance;
	/**
	 * Volatile, so it can be read without taking the lock.
	 */
	volatile boolean active;
	private int started;
	private final Timer timer = new Timer("ActivityTracker", true);
	private FlagResetTask reset;

	public static synchronized ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public final synchronized void register(Activity activity) {
		if (reset != null) {
			// A start within the second cancels the pending reset, so active never drops between
			// the game's activities.
			reset.cancel();
			reset = null;
		}
		started++;
		active = true;
	}

	public final synchronized void unregister(Activity activity) {
		if (--started == 0) {
			reset = new FlagResetTask(this);
			timer.schedule(reset, 1000);
		}
	}
}
