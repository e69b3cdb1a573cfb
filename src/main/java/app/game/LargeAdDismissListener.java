package app.game;

import dk.lantevik.ads.LargeAdActivity;

/**
 * Closes the large ad once the user has left through it.
 */
public final class LargeAdDismissListener implements Runnable {
	final LargeAdActivity activity;

	public LargeAdDismissListener(LargeAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
	}
}
