/*
 * Stand-in for the device's EGL under Robolectric: it draws nothing. Displays, configs, contexts and
 * window surfaces are plain objects; every call the game makes succeeds, and eglGetError reports
 * EGL_SUCCESS. The display offers two configs, RGB565 with a 16-bit depth buffer and RGBA8888 with
 * 24-bit depth and 8-bit stencil; eglChooseConfig returns those that meet the requested minimum sizes.
 */
package stubs.gl;

import com.google.android.gles_jni.EGLContextImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class StandInEgl implements InvocationHandler {
	private static final Config[] CONFIGS = { new Config(0, 5, 6, 5, 16, 0), new Config(8, 8, 8, 8, 24, 8) };

	private final EGLDisplay display = new EGLDisplay() {
	};

	public static EGL create() {
		return (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] { EGL10.class }, new StandInEgl());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "eglGetDisplay":
			return display;
		case "eglInitialize":
			((int[]) args[1])[0] = 1; // EGL 1.0
			((int[]) args[1])[1] = 0;
			return true;
		case "eglChooseConfig":
			return chooseConfig((int[]) args[1], (EGLConfig[]) args[2], (Integer) args[3], (int[]) args[4]);
		case "eglGetConfigAttrib":
			((int[]) args[3])[0] = ((Config) args[1]).size((Integer) args[2]);
			return true;
		case "eglCreateContext":
			return new EGLContextImpl(1);
		// Any window is accepted; the platform's EGL throws unless it is a Surface, SurfaceView,
		// SurfaceHolder or SurfaceTexture.
		case "eglCreateWindowSurface":
			return new EGLSurface() {
			};
		case "eglMakeCurrent":
		case "eglSwapBuffers":
		case "eglDestroySurface":
		case "eglDestroyContext":
		case "eglTerminate":
			return true;
		case "eglGetError":
			return EGL10.EGL_SUCCESS;
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "stand-in EGL";
		default:
			throw new UnsupportedOperationException(method.getName() + " is not used by the game");
		}
	}

	private static boolean chooseConfig(int[] attribs, EGLConfig[] configs, int configSize, int[] numConfig) {
		int n = 0;
		for (Config config : CONFIGS) {
			boolean fits = true;
			for (int i = 0; attribs[i] != EGL10.EGL_NONE; i += 2) {
				fits &= config.size(attribs[i]) >= attribs[i + 1];
			}
			if (fits && (configs == null || n < configSize)) {
				if (configs != null) {
					configs[n] = config;
				}
				n++;
			}
		}
		numConfig[0] = n;
		return true;
	}

	private static final class Config extends EGLConfig {
		/** Indexed from EGL_ALPHA_SIZE: alpha, blue, green, red, depth and stencil sizes. */
		private final int[] sizes;

		Config(int... sizes) {
			this.sizes = sizes;
		}

		/** Other attributes read as 0, so a request for one (e.g. an ES 2 renderable type) finds no config. */
		int size(int attribute) {
			int i = attribute - EGL10.EGL_ALPHA_SIZE;
			return i >= 0 && i < sizes.length ? sizes[i] : 0;
		}
	}
}
