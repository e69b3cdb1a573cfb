package app.game;

import stubs.offerwall.OfferWallNetwork;

/**
 * Collects the miles the network holds: spends its whole balance there, so the holder adds it here.
 */
public final class OfferWallHelper implements OfferWallNetwork.BalanceListener {
	final OfferWallManager manager;

	public OfferWallHelper(OfferWallManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onBalance(int total) {
		// A zero or negative balance is not spent, so the holder hears nothing then.
		if (total > 0) {
			OfferWall.spend(total);
		}
	}
}
