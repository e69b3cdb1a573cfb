package app.game;

/**
 * A licensed answer: the game counts as licensed and earlier failed checks are forgotten.
 */
final class LicenseAllowedTask implements Runnable {
	final LicenseCallback2 callback;

	LicenseAllowedTask(LicenseCallback2 callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		Globals.setLicensed(true);
		// Resets the count, so a later refusal gets three fresh tries.
		callback.menu.controller.failedChecks = 0;
	}
}
