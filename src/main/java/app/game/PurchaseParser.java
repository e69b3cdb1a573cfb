package app.game;

import android.text.TextUtils;
import android.util.Log;

import dk.lantevik.aircontrolfull.inapppurchase.Consts;
import dk.lantevik.aircontrolfull.inapppurchase.Consts.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the orders of a PURCHASE_STATE_CHANGED notice. This build has no market key to verify a
 * signature with, so signed data is refused, and from unsigned data only cancellations and refunds
 * are taken: a purchase needs a verified signature. Null means nothing was taken.
 */
public final class PurchaseParser {
	private PurchaseParser() {
	}

	public static ArrayList<GameInfo> parse(String signedData, String signature) {
		if (signedData == null) {
			return null;
		}
		// Any non-empty signature marks signed data, which cannot be checked without a key.
		if (!TextUtils.isEmpty(signature)) {
			Log.w("PurchaseParser", "no key to verify the signature with");
			return null;
		}
		try {
			JSONObject json = new JSONObject(signedData);
			// Only the answer to this game's own request is taken.
			if (json.optLong("nonce") != Consts.requestNonce) {
				return null;
			}
			ArrayList<GameInfo> result = new ArrayList<GameInfo>();
			JSONArray orders = json.optJSONArray("orders");
			// Missing orders give an empty list, not null: the notice was ours but held nothing to
			// take.
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.getJSONObject(i);
				PurchaseState state = PurchaseState.fromIndex(order.getInt("purchaseState"));
				// Purchases are skipped, because only a verified signature could confirm them.
				if (state == PurchaseState.PURCHASED) {
					continue;
				}
				// notificationId and developerPayload become null when absent. A missing orderId
				// becomes the empty string.
				result.add(new GameInfo(state, order.has("notificationId") ? order.getString("notificationId") : null,
						order.getString("productId"), order.optString("orderId", ""), order.getLong("purchaseTime"),
						order.has("developerPayload") ? order.getString("developerPayload") : null));
			}
			return result;
		} catch (JSONException e) {
			Log.w("PurchaseParser", "bad purchase data", e);
			return null;
		}
	}
}
