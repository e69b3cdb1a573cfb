package app.game;

import android.app.Activity;

import stubs.licensing.LicenseServer;

/**
 * Checks the licence of the full version with the licence server, once on creation and again on
 * each checkLicense. The answer reaches the GameScreenController through LicenseCallback2.
 */
public final class LicenseChecker {
	final Activity activity;
	final GameScreenController controller;
	final Response licenseResponse = new Response();
	private final LicenseCallback callback = new LicenseCallback2(this);

	public LicenseChecker(Activity activity, GameScreenController controller) {
		this.activity = activity;
		this.controller = controller;
		// The first check runs inside the constructor; callback and licenseResponse are ready, as
		// field initializers run first.
		checkLicense();
	}

	public final void checkLicense() {
		// The reply is the status, then after a space the token a licensed reply carries.
		String[] reply = LicenseServer.check(activity.getPackageName()).split(" ", 2);
		LicenseStatus status = LicenseStatus.parse(reply[0]);
		licenseResponse.valid = status.equals(LicenseStatus.LICENSED);
		// The split limit of 2 keeps further spaces inside the token; without a token it is empty,
		// never null.
		licenseResponse.token = reply.length > 1 ? reply[1] : "";
		if (licenseResponse.valid) {
			callback.allow();
		} else if (status.equals(LicenseStatus.NOT_LICENSED)) {
			callback.dontAllow(false);
		} else {
			// Any other status is an error, not a refusal.
			callback.applicationError(LicenseErrorCode.UNKNOWN_STATUS);
		}
	}

	/** The last reply of the server. */
	static final class Response {
		boolean valid;
		String token = "";
	}
}
