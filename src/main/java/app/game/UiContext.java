/*
 * Bundles a Handler, activity and game view for tasks such as SpawnTask and DelayedRedraw.
 */
package app.game;

import android.app.Activity;
import android.os.Handler;

public final class UiContext {
	/**
	 * The Handler binds to the looper of the thread that constructs this object.
	 */
	public final Handler handler = new Handler();
	final Activity activity;
	final GameScreenController gameView;

	public UiContext(GameScreenController acView, Activity acActivity) {
		this.activity = acActivity;
		// Both the game view and the activity must be non-null.
		if (acView == null) {
			throw new IllegalArgumentException("acview null");
		}
		if (acActivity == null) {
			throw new IllegalArgumentException("act null");
		}
		this.gameView = acView;
	}
}
