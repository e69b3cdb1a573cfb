/*
 * Passes offer-wall miles awards to the airfield controller, so its unlock text shows the new
 * miles count.
 */
package app.game;

final class AirfieldRefreshListener implements OfferWallListener {
	final AirfieldController controller;

	AirfieldRefreshListener(AirfieldController controller) {
		this.controller = controller;
	}

	@Override
	public final void onMilesAwarded() {
		this.controller.refreshUnlockText();
	}
}
