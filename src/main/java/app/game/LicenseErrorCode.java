package app.game;

/**
 * Why a licence check could not be answered.
 */
public enum LicenseErrorCode {
	/** The server's status was neither licensed nor not licensed. */
	UNKNOWN_STATUS
}
