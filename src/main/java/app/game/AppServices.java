package app.game;

import dk.lantevik.aircontrolfull.AirControlActivity;

/**
 * The game activity's billing: its session, and its binding to the market (lifecycle), released
 * when the activity is destroyed.
 */
public final class AppServices {
	public final GameSession session;
	public final BillingHandler lifecycle;

	public AppServices(AirControlActivity activity) {
		session = new GameSession(activity);
		lifecycle = new BillingHandler(activity);
		// Asked once at creation; an unsupported market shows BILLING_NOT_SUPPORTED on the UI
		// thread.
		if (!lifecycle.isBillingSupported()) {
			session.onBillingNotSupported();
		}
	}
}
