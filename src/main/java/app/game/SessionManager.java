package app.game;

import android.content.Context;

import dk.lantevik.aircontrolfull.inapppurchase.Consts;
import dk.lantevik.aircontrolfull.inapppurchase.PurchaseStateHelper;

/**
 * Keeps the purchase state of each product, and the game's session while it is started, to tell it
 * when the market cannot sell.
 */
public final class SessionManager {
	/**
	 * Guarded by the class lock. It is null while no game session is started.
	 */
	private static GameSession session;

	private SessionManager() {
	}

	public static synchronized void start(GameSession gameSession) {
		session = gameSession;
	}

	public static synchronized void stop() {
		session = null;
	}

	static synchronized void billingNotSupported() {
		// A notice that arrives with no session started is dropped.
		if (session != null) {
			session.onBillingNotSupported();
		}
	}

	/**
	 * A purchase makes the product Purchased; a cancellation or refund makes it NotPurchased again.
	 * UnlockChecker reads it back.
	 */
	public static void save(Context context, Consts.PurchaseState kind, String productId, long purchaseTime, String payload) {
		PurchaseStateHelper.PurchaseState state = kind == Consts.PurchaseState.PURCHASED
				? PurchaseStateHelper.PurchaseState.Purchased : PurchaseStateHelper.PurchaseState.NotPurchased;
		// This is stored as the ordinal, so reordering PurchaseStateHelper.PurchaseState changes
		// what saved values mean.
		Preferences.prefs.putInt(UnlockChecker.keyFor(productId), state.ordinal());
	}
}
