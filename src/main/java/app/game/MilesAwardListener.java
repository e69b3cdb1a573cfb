package app.game;

import android.content.Context;
import android.widget.Toast;

import stubs.offerwall.OfferWallNetwork;

/**
 * Tells the user of miles earned at the network, and collects them.
 */
public final class MilesAwardListener implements OfferWallNetwork.EarnedListener {
	final OfferWallManager manager;
	final Context context;

	public MilesAwardListener(OfferWallManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void onEarned(int amount) {
		Toast.makeText(context, "You received " + amount + " miles", Toast.LENGTH_LONG).show();
		// The miles are collected through the balance request. With no helper set, nothing is
		// collected here.
		OfferWall.requestBalance();
	}
}
