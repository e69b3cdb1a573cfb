// Stand-in for the market's in-app billing service; the class comment below says what it does.
package stubs.billing;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Stand-in for the market's in-app billing service. Nobody has paid: it holds no order unless a
 * test calls addOrder(). Like the market it answers a purchase-information request by starting the
 * app's billing service with a PURCHASE_STATE_CHANGED intent carrying the orders as JSON; having no
 * market key, it sends them unsigned. It answers only while the app is bound to it.
 */
public final class MarketBillingService {
	private static final String APP_SERVICE = "dk.lantevik.aircontrolfull.inapppurchase.InternalBillingResponseHandlingService";
	private static final int RESULT_OK = 0;
	private static final int RESULT_SERVICE_UNAVAILABLE = 2;
	private static final ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
	private static int bound;
	private static long lastRequestId;

	private MarketBillingService() {
	}

	public static synchronized void bind() {
		bound++;
	}

	public static synchronized void unbind() {
		bound--;
	}

	/** The response code: billing works for bound apps. */
	public static synchronized int checkBillingSupported() {
		return bound > 0 ? RESULT_OK : RESULT_SERVICE_UNAVAILABLE;
	}

	/** Returns the request id, or -1 when not bound. */
	public static synchronized long getPurchaseInformation(Context context, long nonce, String[] notifyIds) {
		if (bound == 0) {
			return -1;
		}
		JSONArray found = new JSONArray();
		for (JSONObject order : orders) {
			if (Arrays.asList(notifyIds).contains(order.optString("notificationId"))) {
				found.put(order);
			}
		}
		String signedData;
		try {
			signedData = new JSONObject().put("nonce", nonce).put("orders", found).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		context.startService(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setClassName(context, APP_SERVICE)
				.putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", ""));
		return ++lastRequestId;
	}

	/** Confirmed orders are not announced again. Returns the request id, or -1 when not bound. */
	public static synchronized long confirmNotifications(String[] notifyIds) {
		if (bound == 0) {
			return -1;
		}
		for (Iterator<JSONObject> it = orders.iterator(); it.hasNext();) {
			if (Arrays.asList(notifyIds).contains(it.next().optString("notificationId"))) {
				it.remove();
			}
		}
		return ++lastRequestId;
	}

	/**
	 * A test's own order (purchaseState 0 purchased, 1 canceled, 2 refunded). The market announces
	 * it to the app, which then asks for its information.
	 */
	public static synchronized void addOrder(Context context, String notificationId, String productId, int purchaseState, long purchaseTime) {
		try {
			orders.add(new JSONObject().put("notificationId", notificationId).put("orderId", "order-" + notificationId)
					.put("packageName", context.getPackageName()).put("productId", productId)
					.put("purchaseTime", purchaseTime).put("purchaseState", purchaseState));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		context.startService(new Intent("GET_PURCHASE_INFORMATION").setClassName(context, APP_SERVICE).putExtra("notification_id", notificationId));
	}
}
