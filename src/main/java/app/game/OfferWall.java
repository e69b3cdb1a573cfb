package app.game;

import stubs.offerwall.OfferWallNetwork;

/**
 * The game's side of the offer-wall network: the session and the listeners the network answers.
 */
public final class OfferWall {
	/**
	 * Only start sets this, and nothing here clears it, so prepare connects at most once per
	 * process.
	 */
	private static boolean connected;
	private static OfferWallNetwork.BalanceListener helper;
	private static OfferWallNetwork.SpendListener holder;
	private static OfferWallNetwork.FeaturedAppListener loader;

	private OfferWall() {
	}

	/**
	 * Opens a session with the network unless one is open.
	 */
	public static void prepare() {
		if (!connected) {
			start();
		}
	}

	/**
	 * Opens a new session with the network.
	 */
	public static void start() {
		// This connects even when a session is already open. Use prepare for the guarded call.
		OfferWallNetwork.connect();
		connected = true;
	}

	/**
	 * Asks the network for the miles earned and not collected yet; the helper collects them.
	 */
	public static void requestBalance() {
		if (helper != null) {
			OfferWallNetwork.getBalance(helper);
		}
	}

	public static void setHelper(OfferWallNetwork.BalanceListener balanceListener) {
		helper = balanceListener;
		// The helper asks right away, so miles earned before it was set are collected now.
		requestBalance();
	}

	public static void setHolder(OfferWallNetwork.SpendListener spendListener) {
		holder = spendListener;
	}

	static void spend(int miles) {
		OfferWallNetwork.spend(miles, holder);
	}

	public static void setAwardListener(OfferWallNetwork.EarnedListener listener) {
		// The network keeps the earned listener itself; no copy is kept here.
		OfferWallNetwork.setEarnedListener(listener);
	}

	public static void setLoader(OfferWallNetwork.FeaturedAppListener featuredAppListener) {
		loader = featuredAppListener;
	}

	/**
	 * The answer goes to the loader; nothing happens before the offer wall has been set up.
	 */
	static void requestFeaturedApp() {
		// Until setLoader runs, a request is dropped and no answer ever comes.
		if (loader != null) {
			OfferWallNetwork.requestFeaturedApp(loader);
		}
	}

	public static void showOffers() {
		OfferWallNetwork.showOffers();
	}
}
