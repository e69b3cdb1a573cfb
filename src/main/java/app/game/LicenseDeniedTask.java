package app.game;

/**
 * A refused or failed check is counted and the licence asked again, until three checks have
 * failed; GameScreenController.startGame then falls back to the trial.
 */
final class LicenseDeniedTask implements Runnable {
	final LicenseCallback2 callback;

	/**
	 * Refusals and errors count alike.
	 */
	LicenseDeniedTask(LicenseCallback2 callback, boolean fromError) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		LicenseChecker checker = callback.menu;
		Globals.setLicensed(false);
		// Counts 1 and 2 ask again; the third failure starts no further check.
		if (++checker.controller.failedChecks < 3) {
			checker.checkLicense();
		}
	}
}
