/*
 * Stand-in, first on the test class path, for the platform's EGL context: the platform's constructor
 * builds GLImpl, whose native class init fails under Robolectric, so even EGL10.EGL_NO_CONTEXT could not
 * be read. This one is the context the stand-in EGL (stubs.gl.StandInEgl) creates; its GL is the
 * stand-in GL, which draws nothing.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

import stubs.gl.StandInGl;

/**
 * Unlike the platform's, equality ignores the handle.
 */
public class EGLContextImpl extends EGLContext {
	private final GL gl = StandInGl.create();

	/**
	 * On a device the handle names the native context (0 for EGL10.EGL_NO_CONTEXT); the stand-in has
	 * none to keep.
	 */
	public EGLContextImpl(long handle) {
	}

	@Override
	public GL getGL() {
		return gl;
	}
}
