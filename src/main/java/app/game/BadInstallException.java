/*
 * Unchecked exception that CrashHandler looks for, on the exception itself or anywhere in its
 * cause chain, to flag a broken installation.
 */
package app.game;

public final class BadInstallException extends RuntimeException {
	public BadInstallException() {
		super();
	}

	public BadInstallException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BadInstallException(String detailMessage) {
		super(detailMessage);
	}

	public BadInstallException(Throwable throwable) {
		super(throwable);
	}
}
