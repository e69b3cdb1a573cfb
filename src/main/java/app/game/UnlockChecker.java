package app.game;

import dk.lantevik.aircontrolfull.inapppurchase.PurchaseStateHelper.PurchaseState;

import java.util.Locale;

/**
 * The purchase state of a map, as SessionManager saved it. A map's product id is its class name in
 * lower case; the state is stored by ordinal.
 */
public final class UnlockChecker {
	private UnlockChecker() {
	}

	static String keyFor(String productId) {
		// Locale.US keeps the key the same under every device locale.
		return "PREF_KEY_PURCHASE_STATE_" + productId.toUpperCase(Locale.US);
	}

	public static PurchaseState stateOf(MapDefinition map) {
		// Stored ordinals must follow PurchaseState's declared order; a missing key reads as
		// NotPurchased.
		return PurchaseState.values()[Preferences.prefs.getInt(keyFor(map.getClass().getSimpleName()), PurchaseState.NotPurchased.ordinal())];
	}
}
