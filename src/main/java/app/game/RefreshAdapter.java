/*
 * Refreshes the remove-ads view's text when offer-wall miles are awarded.
 */
package app.game;

final class RefreshAdapter implements OfferWallListener {
	final RemoveAdsView view;

	RefreshAdapter(RemoveAdsView view) {
		this.view = view;
	}

	@Override
	public final void onMilesAwarded() {
		this.view.refreshText();
	}
}
