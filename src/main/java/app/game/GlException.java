/*
 * Runtime exception that carries an OpenGL error code, with a readable message taken from GLU when
 * one is available.
 */
package app.game;

import android.opengl.GLU;

public final class GlException extends RuntimeException {

	private final int errorCode;

	public GlException(int errorCode) {
		super(getErrorString(errorCode));
		this.errorCode = errorCode;
	}

	/**
	 * If GLU has no text for the code, 1234 yields "Unknown error 0x4d2".
	 */
	static String getErrorString(int errorCode) {
		final String s = GLU.gluErrorString(errorCode);
		if (s != null)
			return s;
		else
			return "Unknown error 0x" + Integer.toHexString(errorCode);
	}

	public GlException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}
}
