package stubs.licensing;

/**
 * Stand-in for the market's licence server. It holds no licence for any package, so it refuses
 * every check: its reply is the NOT_LICENSED status with no token. (A licensed reply would be the
 * status, a space and the server's token.)
 */
public final class LicenseServer {
	private LicenseServer() {
	}

	public static String check(String packageName) {
		return "NOT_LICENSED";
	}
}
