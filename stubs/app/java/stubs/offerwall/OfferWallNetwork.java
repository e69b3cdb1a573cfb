package stubs.offerwall;

import java.util.function.Consumer;

/**
 * Stand-in for the offer-wall network. It has no offers and pays nothing: miles are earned only
 * when a test calls award(). It has no featured app unless a test calls feature(), and then offers
 * that one at the next request. Like the network, it keeps earned miles as a balance until the app
 * spends them; it answers only once the app has connected.
 */
public final class OfferWallNetwork {

	public interface EarnedListener {
		void onEarned(int amount);
	}

	public interface BalanceListener {
		void onBalance(int total);
	}

	public interface SpendListener {
		void onSpent(int amount);
	}

	public interface FeaturedAppListener {
		void onFeaturedApp(String title, int amount, String iconUrl, String actionUrl);

		void onNoFeaturedApp();
	}

	private static boolean connected;
	private static EarnedListener earnedListener;
	private static int balance;
	private static Consumer<FeaturedAppListener> featuredApp;
	/** How often the app has opened the (empty) offer list. */
	public static int offerListsShown;

	private OfferWallNetwork() {
	}

	public static void connect() {
		connected = true;
	}

	public static void setEarnedListener(EarnedListener listener) {
		earnedListener = listener;
	}

	public static void getBalance(BalanceListener listener) {
		if (connected) {
			listener.onBalance(balance);
		}
	}

	public static void spend(int amount, SpendListener listener) {
		if (connected && amount <= balance) {
			balance -= amount;
			listener.onSpent(amount);
		}
	}

	public static void requestFeaturedApp(FeaturedAppListener listener) {
		if (connected && featuredApp != null) {
			featuredApp.accept(listener);
			featuredApp = null;
		} else if (connected) {
			listener.onNoFeaturedApp();
		}
	}

	public static void showOffers() {
		if (connected) {
			offerListsShown++;
		}
	}

	/** A test's own featured app, offered at the next request: amount miles for trying it. */
	public static void feature(String title, int amount, String iconUrl, String actionUrl) {
		featuredApp = listener -> listener.onFeaturedApp(title, amount, iconUrl, actionUrl);
	}

	/** A test's own award: the user has earned amount miles. */
	public static void award(int amount) {
		balance += amount;
		if (earnedListener != null) {
			earnedListener.onEarned(amount);
		}
	}
}
