package app.game;

import android.app.Service;
import android.content.Context;

import dk.lantevik.aircontrolfull.inapppurchase.Consts;
import dk.lantevik.aircontrolfull.inapppurchase.Consts.ResponseCode;

import java.security.SecureRandom;

import stubs.billing.MarketBillingService;

/**
 * Talks to the market's billing service while bound to it, from creation until release. The
 * answers come back to InternalBillingResponseHandlingService as intents.
 */
public final class BillingHandler {
	private static final SecureRandom random = new SecureRandom();
	private final Context context;

	public BillingHandler(Context context) {
		this.context = context;
		// Binds at construction; release undoes the binding.
		MarketBillingService.bind();
	}

	final boolean isBillingSupported() {
		// Only RESULT_OK counts; any other code means billing is not supported.
		return ResponseCode.fromCode(MarketBillingService.checkBillingSupported()) == ResponseCode.RESULT_OK;
	}

	/**
	 * The market stops announcing these notices.
	 */
	public final void confirmNotification(int startId, String[] notifyIds) {
		MarketBillingService.confirmNotifications(notifyIds);
	}

	/**
	 * Asks for the orders behind the notices, under a new nonce that PurchaseParser checks.
	 */
	public final void getPurchaseInformation(int startId, String[] notifyIds) {
		// A fresh nonce per request, kept in Consts.requestNonce, so a newer request replaces the
		// nonce of an older one.
		Consts.requestNonce = random.nextLong();
		MarketBillingService.getPurchaseInformation(context, Consts.requestNonce, notifyIds);
	}

	/**
	 * The market's late answer to a request; when billing is unavailable the game says so.
	 */
	public static void setResponseCode(long requestId, ResponseCode responseCode) {
		// Any other response code is ignored.
		if (responseCode == ResponseCode.RESULT_BILLING_UNAVAILABLE) {
			SessionManager.billingNotSupported();
		}
	}

	/**
	 * Stops the service once it has handled its latest start.
	 */
	public final void finish(int startId) {
		((Service) context).stopSelf(startId);
	}

	public final void release() {
		MarketBillingService.unbind();
	}
}
