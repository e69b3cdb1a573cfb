package stubs.offerwall;

/**
 * Stand-in for the offer-wall network. It has no offers and no featured app, and pays nothing:
 * miles are earned only when a test calls award(). Like the network, it keeps earned miles as a
 * balance until the app spends them; it answers only once the app has connected.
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
		if (connected) {
			listener.onNoFeaturedApp();
		}
	}

	public static void showOffers() {
		if (connected) {
			offerListsShown++;
		}
	}

	/** A test's own award: the user has earned amount miles. */
	public static void award(int amount) {
		balance += amount;
		if (earnedListener != null) {
			earnedListener.onEarned(amount);
		}
	}
}
