/*
 * Stand-in, first on the test class path, for the platform's EGLContext: its getEGL() builds
 * com.google.android.gles_jni.EGLImpl, whose native class init fails under Robolectric. This one hands
 * out the stand-in EGL of stubs.gl, which draws nothing. Members as on the platform.
 */
package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

import stubs.gl.StandInEgl;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = StandInEgl.create();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
