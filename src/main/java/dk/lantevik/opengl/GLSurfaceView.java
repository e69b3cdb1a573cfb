package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.game.ComponentSizeChooser;
import app.game.DefaultEglContextFactory;
import app.game.DefaultEglWindowSurfaceFactory;
import app.game.EglConfigChooser;
import app.game.EglContextFactory;
import app.game.EglWindowSurfaceFactory;
import app.game.GlThread;
import app.game.GlThreadManager;
import app.game.GlWrapper;
import app.game.Renderer;
import app.game.BuildFlags;
import app.game.SimpleEglConfigChooser;

import java.lang.ref.WeakReference;

/**
 * A SurfaceView that renders OpenGL on a dedicated {@link GlThread}, delegating the drawing to a {@link Renderer}.
 * <p>
 * The EGL config chooser, context factory, window surface factory and context client version must be set before
 * {@link #setRenderer(Renderer)} is called.
 */
public class GLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Read once per process; every instance shares the same version checks.
	 */
	private static final int sdkVersion = BuildFlags.SDK_INT;
	private static final boolean legacySdk = sdkVersion <= 16;

	/**
	 * The thread gets only a weak reference, so a running thread does not keep a dropped view
	 * reachable.
	 */
	private final WeakReference weakThis = new WeakReference(this);

	private Renderer renderer;

	private GlThread glThread;

	private EglConfigChooser eglConfigChooser;

	private EglContextFactory eglContextFactory;

	private EglWindowSurfaceFactory eglWindowSurfaceFactory;

	private boolean preserveEglContextOnPause;

	private GlWrapper glWrapper;

	private int debugFlags;

	private int eglContextClientVersion;

	private boolean detached;

	/**
	 * One manager for all instances, created in the static block below.
	 */
	private static final GlThreadManager glThreadManager;

	public static int getEglContextClientVersion(GLSurfaceView view) {
		return view.eglContextClientVersion;
	}

	public static EglConfigChooser getEglConfigChooser(GLSurfaceView view) {
		return view.eglConfigChooser;
	}

	public static EglContextFactory getEglContextFactory(GLSurfaceView view) {
		return view.eglContextFactory;
	}

	public static EglWindowSurfaceFactory getEglWindowSurfaceFactory(GLSurfaceView view) {
		return view.eglWindowSurfaceFactory;
	}

	public static int getSdkVersion() {
		return GLSurfaceView.sdkVersion;
	}

	public static GlWrapper getGlWrapper(GLSurfaceView view) {
		return view.glWrapper;
	}

	public static int getDebugFlags(GLSurfaceView view) {
		return view.debugFlags;
	}

	public static GlThreadManager getGlThreadManager() {
		return GLSurfaceView.glThreadManager;
	}

	public static boolean isLegacySdk() {
		return GLSurfaceView.legacySdk;
	}

	public static boolean getPreserveEglContextOnPause(GLSurfaceView view) {
		return view.preserveEglContextOnPause;
	}

	public static Renderer getRenderer(GLSurfaceView view) {
		return view.renderer;
	}

	static {
		// Shared by every GLSurfaceView in the process.
		glThreadManager = new GlThreadManager(null);
	}

	public GLSurfaceView(Context context) {
		super(context);
		initHolder();
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHolder();
	}

	@Override
	protected void finalize() throws Throwable {
		// Stops the render thread even when the view was never detached; super.finalize still runs
		// if this throws.
		try {
			if (glThread != null) {
				glThread.requestExitAndWait();
			}
		}
		finally {
			super.finalize();
		}
	}

	private void initHolder() {
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// Old platforms need an explicit GPU surface type; up to SDK 8 a 16-bit format is
		// requested instead, and newer ones keep the default.
		if (sdkVersion <= 4) {
			holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		}
		else if (sdkVersion <= 8) {
			holder.setFormat(PixelFormat.RGB_565);
		}
	}

	/**
	 * Installs a GlWrapper used to wrap the OpenGL object handed to the renderer.
	 * 
	 * @param glWrapper
	 *          the wrapper to use
	 */
	public void setGLWrapper(GlWrapper glWrapper) {
		this.glWrapper = glWrapper;
	}

	/**
	 * Sets the debug flags.
	 * 
	 * @param debugFlags
	 *          the new debug flags
	 */
	public void setDebugFlags(int debugFlags) {
		this.debugFlags = debugFlags;
	}

	/**
	 * Controls whether the EGL context is preserved when the view is paused.
	 * 
	 * @param preserveOnPause
	 *          preserve the EGL context when paused
	 */
	public void setPreserveEGLContextOnPause(boolean preserveOnPause) {
		preserveEglContextOnPause = preserveOnPause;
	}

	/**
	 * Sets the renderer and starts the rendering thread. Missing EGL config chooser, context factory and window surface factory are filled
	 * with defaults. May only be called once.
	 * 
	 * @param renderer
	 *          the renderer to use to perform OpenGL drawing
	 */
	public void setRenderer(Renderer renderer) {
		// Rejects a second call, since a second thread would be started on the same surface.
		checkRendererNotSet();
		if (eglConfigChooser == null) {
			// Default is RGB 565, no alpha, with a depth buffer.
			eglConfigChooser = new SimpleEglConfigChooser(this, 5, 6, 5, 0, true);
		}
		if (eglContextFactory == null) {
			eglContextFactory = new DefaultEglContextFactory(this, null);
		}
		if (eglWindowSurfaceFactory == null) {
			eglWindowSurfaceFactory = new DefaultEglWindowSurfaceFactory(null);
		}
		this.renderer = renderer;
		// Chooser and factories must be final here because the new thread reads them through the
		// static getters.
		glThread = new GlThread(weakThis);
		glThread.start();
	}

	/**
	 * Installs a custom EGL context factory. Must be called before {@link #setRenderer(Renderer)}.
	 * 
	 * @param factory
	 *          the factory to use
	 */
	public void setEGLContextFactory(EglContextFactory factory) {
		checkRendererNotSet();
		eglContextFactory = factory;
	}

	/**
	 * Installs a custom EGL window surface factory. Must be called before {@link #setRenderer(Renderer)}.
	 * 
	 * @param factory
	 *          the factory to use
	 */
	public void setEGLWindowSurfaceFactory(EglWindowSurfaceFactory factory) {
		checkRendererNotSet();
		eglWindowSurfaceFactory = factory;
	}

	/**
	 * Installs a custom EGL config chooser. Must be called before {@link #setRenderer(Renderer)}.
	 * 
	 * @param configChooser
	 *          the chooser to use
	 */
	public void setEGLConfigChooser(EglConfigChooser configChooser) {
		checkRendererNotSet();
		eglConfigChooser = configChooser;
	}

	/**
	 * Installs an RGB 565 config chooser. Must be called before {@link #setRenderer(Renderer)}.
	 */
	public void setEGLConfigChooser(boolean withDepthBuffer) {
		// Goes through the guarded setter, so it also throws once a renderer is set.
		setEGLConfigChooser(new SimpleEglConfigChooser(this, 5, 6, 5, 0, withDepthBuffer));
	}

	/**
	 * Installs a config chooser for the given component sizes. Must be called before {@link #setRenderer(Renderer)}.
	 */
	public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, boolean withDepthBuffer) {
		setEGLConfigChooser(new SimpleEglConfigChooser(this, redSize, greenSize, blueSize, alphaSize, withDepthBuffer));
	}

	/**
	 * Installs a config chooser for the given component, depth and stencil sizes. Must be called before {@link #setRenderer(Renderer)}.
	 */
	public void setEGLConfigChooserStrict(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
		setEGLConfigChooser(new ComponentSizeChooser(this, redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize));
	}

	/**
	 * Sets the EGL context client version. Must be called before {@link #setRenderer(Renderer)}.
	 */
	public void setEGLContextClientVersion(int version) {
		checkRendererNotSet();
		eglContextClientVersion = version;
	}

	/**
	 * Sets the rendering mode of the rendering thread.
	 * 
	 * @param renderMode
	 *          the render mode
	 */
	public void setRenderMode(int renderMode) {
		// Throws NullPointerException when no renderer has been set yet.
		glThread.setRenderMode(renderMode);
	}

	/**
	 * Pauses the rendering thread. Must not be called before a renderer has been set.
	 */
	public final void pauseRendering() {
		glThread.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// These surface callbacks assume setRenderer ran before the surface was created; otherwise
		// glThread is null.
		glThread.onSurfaceCreated();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		glThread.onSurfaceDestroyed();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		glThread.onSurfaceChanged(w, h);
	}

	/**
	 * Resumes the rendering thread. Must not be called before a renderer has been set.
	 */
	public final void resumeRendering() {
		glThread.onResume();
	}

	/**
	 * Asks the rendering thread to release its EGL context.
	 */
	public final void releaseEglContext() {
		synchronized (getGlThreadManager()) {
			glThread.requestReleaseEglContextLocked();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Also needs a renderer; the super call comes first so the platform sees focus before the
		// thread.
		glThread.requestRender();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// restart the rendering thread after a detach, keeping its render mode
		if (detached && renderer != null) {
			// Mode 1 is the new thread's default, so it is only set when the old thread used
			// another mode.
			int renderMode = 1;
			if (glThread != null) {
				renderMode = glThread.getRenderMode();
			}
			glThread = new GlThread(weakThis);
			if (renderMode != 1) {
				glThread.setRenderMode(renderMode);
			}
			glThread.start();
		}
		detached = false;
	}

	@Override
	protected void onDetachedFromWindow() {

		if (glThread != null) {
			// Blocks until the render thread has exited, before the platform detach runs.
			glThread.requestExitAndWait();
		}
		detached = true;
		super.onDetachedFromWindow();
	}

	/**
	 * Asks the render thread for one more frame.
	 */
	public final void requestFrame() {
		glThread.requestRender();
	}

	/**
	 * Tells whether the rendering thread is alive.
	 * 
	 * @return true if the rendering thread exists and is alive
	 */
	public final boolean isRenderThreadAlive() {
		return (glThread != null) && glThread.isAlive();
	}

	/**
	 * Any non-null glThread counts as set, including one recreated after a reattach.
	 */
	private void checkRendererNotSet() {
		if (glThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}
}
