/*
 * Static helper that checks cloud settings for stored purchase states, which are compared as enum
 * ordinals.
 */
package dk.lantevik.aircontrolfull.inapppurchase;

import dk.lantevik.resources.SettingsHolder;

public final class PurchaseStateHelper {
    private PurchaseStateHelper() {
    }

    public static boolean hasAnyPurchase() {
        // True if either the zeppelin or the carrier key holds Purchased's ordinal (2).
        // NotPurchased's ordinal (0) is passed as the default, and Authenticating (1) counts as
        // not purchased.
        return SettingsHolder.getCloudSettings().getInt("PREF_KEY_PURCHASE_STATE_ZEPPELIN_MAP2", PurchaseState.NotPurchased.
                                                                                                             ordinal()
        ) == PurchaseState.Purchased.ordinal() ||
            SettingsHolder.getCloudSettings()
                          .getInt("PREF_KEY_PURCHASE_STATE_CARRIER_MAP2", PurchaseState.NotPurchased.ordinal()) ==
                PurchaseState.Purchased
                             .ordinal();
    }

    /**
     * Values are stored as ordinals, so reordering these constants changes how saved values are
     * read.
     */
    public enum PurchaseState {
        NotPurchased,
        Authenticating,
        Purchased
    }
}
