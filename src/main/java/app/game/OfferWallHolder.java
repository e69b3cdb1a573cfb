package app.game;

import stubs.offerwall.OfferWallNetwork;

/**
 * Miles spent at the network are now held by the game.
 */
public final class OfferWallHolder implements OfferWallNetwork.SpendListener {
	final OfferWallManager manager;

	public OfferWallHolder(OfferWallManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onSpent(int amount) {
		// This adds to the stored miles and tells the current manager's listeners.
		OfferWallManager.addMiles(amount);
	}
}
