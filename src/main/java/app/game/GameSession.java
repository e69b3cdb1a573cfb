package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * The game activity's billing session: it shows BILLING_NOT_SUPPORTED when the market cannot sell.
 */
public final class GameSession implements Runnable {
	final AirControlActivity activity;

	public GameSession(AirControlActivity activity) {
		this.activity = activity;
	}

	final void onBillingNotSupported() {
		// Posted to the UI thread, since the dialog must be shown from it.
		activity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		activity.showAppDialog(DialogType.BILLING_NOT_SUPPORTED);
	}
}
