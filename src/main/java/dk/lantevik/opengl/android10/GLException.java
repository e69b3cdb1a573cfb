package dk.lantevik.opengl.android10;

import android.opengl.GLU;

/**
 * GL error exception that uses {@code GLU.gluErrorString} to get meaningful
 * error messages from the GL/GLES error codes.
 */
public class GLException extends RuntimeException {

	/** The error this exception is generated for. */
	private final int mError;

	// /////////////////////////////////////////////////////////////////////////
	// Constructors ----------------------------------------------------------
	// /////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs a new GL error exception based on the given GL error code. Uses
	 * {@code GLU.gluErrorString} for the error message, and returns the code if
	 * it doesn't have one.
	 */
	public GLException(final int error) {
		// gluErrorString returns null for codes it does not know, so the message falls back to the
		// hex code, e.g. 1286 gives "Unknown error 0x506".
		super((GLU.gluErrorString(error) == null) ? "Unknown error 0x"
				+ Integer.toHexString(error) : GLU.gluErrorString(error));
		mError = error;
	}

	/**
	 * Constructs a new GL error exception based on the given GL error code and
	 * message.
	 */
	public GLException(final int error, final String message) {
		// The message is used as given; the code is only stored.
		super(message);
		mError = error;
	}

}
