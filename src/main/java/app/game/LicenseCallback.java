package app.game;

/**
 * Answer of a licence check.
 */
public interface LicenseCallback {
	void allow();

	/**
	 * fromError is true when the check failed on an error rather than a refusal.
	 */
	void dontAllow(boolean fromError);

	void applicationError(LicenseErrorCode errorCode);
}
