/*
 * Runs one EGL/GL render loop on its own thread for the view in viewRef. The reference is weak, so
 * the view can be collected while the thread is still alive. Other threads change its state flags
 * through the public methods, always under the lock of the shared manager from
 * GLSurfaceView.getGlThreadManager(), and most of those methods then wait on that lock until the
 * loop reacts. Inside the lock, renderLoop runs queued events, applies pause, release and surface
 * changes, and decides whether to draw. Outside the lock it creates the EGL surface and GL
 * interface, calls the renderer's created, changed and draw callbacks, and swaps buffers. Waiters
 * are released by the loop's notifyAll calls or, once the thread ends, by exited.
 */
package app.game;

import android.opengl.GLDebugHelper;
import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * A generic GL Thread. Takes care of initializing EGL and GL. Delegates
 * to a Renderer instance to do the actual drawing.
 */
public final class GlThread extends Thread {
    /**
     * Waiters in requestExitAndWait, onSurfaceCreated, onSurfaceDestroyed, onPause, onResume and
     * onSurfaceChanged stop blocking once this is true. Each reads it under the thread manager's
     * lock.
     */
    boolean exited;

    /**
     * Set once at thread construction time. This weak reference allows the
     * GLSurfaceView to be garbage collected while the GLThread is still alive.
     */
    private final WeakReference viewRef;

    /**
     * Only stores the reference; all EGL state is built when run enters renderLoop.
     */
    public GlThread(WeakReference viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public final void run() {
        ThreadIdHolder.recordOwnerThread();
        setName("GLThread " + getId());

        // An interrupt ends the loop quietly. In every case threadExiting is told in finally,
        // after renderLoop's own cleanup has released the surface and context.
        try {
            renderLoop();
        } catch (InterruptedException e) {
            // fall thru and exit normally
        } finally {
            GLSurfaceView.getGlThreadManager().threadExiting(this);
        }
    }

    /**
     * Should only be called while holding the thread manager's lock.
     */
    private void destroySurface() {
        // The flag guard makes repeated calls harmless. Several branches of renderLoop and its
        // finally block can reach this on the same pass.
        if (hasSurface) {
            hasSurface = false;
            eglHelper.destroySurface();
        }
    }

    /**
     * Should only be called while holding the thread manager's lock.
     */
    private void destroyContext() {
        // Finishes EGL first, then hands the context back to the manager through releaseThread.
        if (contextCreated) {
            eglHelper.finish();
            contextCreated = false;
            GLSurfaceView.getGlThreadManager().releaseThread(this);
        }
    }

    /*
    * State-tracking variables
    */
    private boolean hasSurface;
    /**
     * contextCreated is true from a successful creation in renderLoop until destroyContext clears
     * it. hasSurface likewise tracks whether the loop has committed to an EGL surface.
     */
    private boolean contextCreated;
    /**
     * Set when the surface size has changed and the renderer has not been told yet.
     */
    private boolean sizeChanged = true;
    /**
     * Set when the render thread should render a frame. User should not
     * modify directly.
     */
    private boolean needsRedraw = true;
    /**
     * Set while a surface is available to draw on.
     */
    private boolean surfaceAvailable;
    /**
     * Set to true to request termination
     */
    private boolean exitRequested;
    /**
     * Set to true to request release of the EGL context.
     */
    private boolean releaseContextRequested;
    /**
     * Set to true to request paused rendering.
     */
    private boolean pauseRequested;
    /**
     * Set after a frame has been rendered following a resume or resize request.
     */
    private boolean frameRendered;
    /**
     * The render mode. Controls how frequently the GlThread renders frames
     */
    private int renderMode = 1;

    /**
     * Only 0 and 1 are accepted. With 1, shouldRender keeps drawing without requests when the SDK
     * version is at least 5 or continuousRender is set. With 0, it draws only when needsRedraw is
     * set. notifyAll lets the loop see the change at once.
     */
    public final void setRenderMode(int renderMode) {
        if (!((0 <= renderMode) &&
                (renderMode <= 1))) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (GLSurfaceView.getGlThreadManager()) {
            this.renderMode = renderMode;
            GLSurfaceView.getGlThreadManager().notifyAll();
        }
    }

    /**
     * Set once at the beginning of thread execution, should not be
     * set other than by the GlThread thread. This is safe to read
     * from the glThread, as it will not change during execution.
     */
    private EglHelper eglHelper;

    /**
     * The width of the surface
     */
    private int width = 0;

    /**
     * The height of the surface
     */
    private int height = 0;

    /**
     * Allows drawing when {@link GLSurfaceView#getSdkVersion()} is below 5.
     */
    private boolean continuousRender;

    /**
     * Set while the thread has no surface to draw on.
     */
    private boolean waitingForSurface;

    /**
     * The loop's applied copy of pauseRequested; onPause and onResume wait on it.
     */
    private boolean paused;

    /**
     * Set when creating or swapping the EGL surface failed.
     */
    private boolean hasError = false;

    /**
     * Below SDK version 5 the draw section runs only while this flag is set, so any change also
     * requests a frame and wakes the loop.
     */
    public final void setContinuousRender(boolean continuousRender) {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            this.continuousRender = continuousRender;
            if (GLSurfaceView.getSdkVersion() < 5) {
                needsRedraw = true;
                GLSurfaceView.getGlThreadManager().notifyAll();
            }
        }
    }

    /**
     * Pending events, run on this thread before drawing.
     */
    private final ArrayList eventQueue = new ArrayList();

    /**
     * Returns only once exited is true. An interrupt is re-asserted on the calling thread, and the
     * wait continues instead of ending.
     */
    public final void requestExitAndWait() {
        // don't call this from GLThread thread or it is a guaranteed
        // deadlock!
        synchronized (GLSurfaceView.getGlThreadManager()) {
            exitRequested = true;
            GLSurfaceView.getGlThreadManager().notifyAll();
            while (!exited) {
                try {
                    GLSurfaceView.getGlThreadManager().wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * The caller must already hold the manager's lock. On its next pass the loop destroys the
     * surface and context and does not create a context again on that same pass.
     */
    public final void requestReleaseEglContextLocked() {
        releaseContextRequested = true;
        GLSurfaceView.getGlThreadManager().notifyAll();
    }

    /**
     * These locals carry decisions out of the locked section. createSurface, createGlInterface,
     * createEglContext and sizeChanged say which steps run before drawing. glContextChanged brings
     * a lost context back in, and flushRequest delays the completion notice by one pass so it
     * follows the swap.
     */
    private void renderLoop() throws InterruptedException {
        boolean createGlInterface = false;
        boolean createSurface = false;
        boolean sizeChanged = false;
        boolean doRenderNotification = false;
        boolean createEglContext = false;
        boolean glContextChanged = false;
        int w = 0;
        int h = 0;
        Runnable event = null;
        boolean contextJustReleased = false;
        boolean flushRequest = false;
        GL10 gl = null;
        // Created fresh on each run, and contextCreated and hasSurface are reset to match.
        eglHelper = new EglHelper(viewRef);
        contextCreated = false;
        hasSurface = false;

        /*
         * This is our main activity thread's loop, we go until
         * asked to quit.
		 */
        try {
            while (true) {
                TimingRegistry.exit();
                TimingRegistry.enter();

                int frameStart = TraceMarks.frameStart;
                TimingRegistry.start();

                synchronized (GLSurfaceView.getGlThreadManager()) {
                    int lockStart = TraceMarks.lockStart;
                    TimingRegistry.start();
                    while (true) {

                        // Checked first on every wake-up, so an exit request wins over queued
                        // events and drawing. The return still passes through the finally that
                        // frees EGL resources.
                        if (exitRequested) {
                            return;
                        }

                        if (!eventQueue.isEmpty()) {
                            // Extract the head of the event queue
                            event = (Runnable) eventQueue.remove(0);
                            // One event per pass. It is taken under the lock, but it runs after
                            // the lock is left.
                            break;
                        }

                        boolean pausing;
                        // pausing is true only on the pass where paused first becomes true. A
                        // resume sets paused to false here but leaves pausing false. notifyAll
                        // releases onPause, which waits for paused.
                        if (paused != pauseRequested) {
                            pausing = pauseRequested;
                            paused = pauseRequested;
                            // Notify that the state has changed
                            GLSurfaceView.getGlThreadManager().notifyAll();
                        } else {
                            pausing = false;
                        }

                        // Release the context when asked to
                        if (releaseContextRequested) {
                            // contextJustReleased stops the context from being recreated later on
                            // this same pass.
                            destroySurface();
                            destroyContext();
                            releaseContextRequested = false;
                            contextJustReleased = true;
                        }

                        // Set when eglSwapBuffers reported EGL_CONTEXT_LOST on the previous pass.
                        // The surface and context are both dropped so that a new pair is made.
                        if (glContextChanged) {
                            destroySurface();
                            destroyContext();
                            glContextChanged = false;
                        }

                        // A pause always drops the EGL surface. It also drops the context unless
                        // the view asks to preserve it and the manager does not require a release.
                        if (pausing && hasSurface) {
                            destroySurface();
                        }

                        if (pausing && contextCreated) {
                            GLSurfaceView view = (GLSurfaceView) viewRef.get();
                            // A collected view counts as not preserving the context.
                            boolean preserveContext = view == null ?
                                    false : GLSurfaceView.getPreserveEglContextOnPause(view);

                            if (!preserveContext ||
                                    GLSurfaceView.getGlThreadManager().shouldReleaseContext()) {
                                destroyContext();
                            }

                        }
                        // When the manager reports the context lost, EGL is finished on pause even
                        // if the context was kept above.
                        if (pausing &&
                                GLSurfaceView.getGlThreadManager().isContextLost()) {
                            eglHelper.finish();
                        }

                        // The surface is gone. Drop the EGL surface, mark the thread as waiting
                        // for one, and clear any error so the next surface gets a fresh try. This
                        // wakes onSurfaceDestroyed().
                        if (!surfaceAvailable && !waitingForSurface) {
                            if (hasSurface) {
                                destroySurface();
                            }
                            waitingForSurface = true;

                            hasError = false;
                            GLSurfaceView.getGlThreadManager().notifyAll();

                        }

                        // A surface is available again; this wakes pause(), which waits for
                        // waitingForSurface to clear.
                        if (surfaceAvailable && waitingForSurface) {
                            waitingForSurface = false;

                            GLSurfaceView.getGlThreadManager().notifyAll();
                        }

                        // The frame from the previous pass has been drawn, so waiters in
                        // onSurfaceChanged and onResume are released.
                        if (flushRequest) {
                            doRenderNotification = false;
                            flushRequest = false;
                            frameRendered = true;
                            // Notify when operation is complete
                            GLSurfaceView.getGlThreadManager().notifyAll();
                        }

                        // Everything below runs only when shouldRender passes. Otherwise the loop
                        // falls through to its single wait.
                        if (shouldRender()) {
                            if (!contextCreated) {

                                // The context was just released on request, don't recreate it yet
                                if (contextJustReleased) {
                                    contextJustReleased = false;
                                } else if (GLSurfaceView.getGlThreadManager().canCreateContext(this)) {
                                    // Builds the context inline: default display, eglInitialize,
                                    // then the view's config chooser and context factory. Any
                                    // failure returns the slot through releaseThread before the
                                    // exception ends the thread.
                                    try {
                                        EglHelper helper = this.eglHelper;
                                        helper.egl = (EGL10) EGLContext.getEGL();
                                        helper.display = helper.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
                                        if (helper.display == EGL10.EGL_NO_DISPLAY) {
                                            throw new RuntimeException("eglGetDisplay failed");
                                        }
                                        // eglInitialize writes the major and minor version into
                                        // these two slots.
                                        int[] version = new int[2];
                                        if (!helper.egl.eglInitialize(helper.display, version)) {
                                            throw new RuntimeException("eglInitialize failed");
                                        }
                                        GLSurfaceView view = (GLSurfaceView) helper.viewRef.get();
                                        // With the view collected there is no config or context,
                                        // and the null context then fails the check below.
                                        if (view == null) {
                                            helper.config = null;
                                            helper.context = null;
                                        } else {
                                            helper.config = GLSurfaceView.getEglConfigChooser(view)
                                                    .chooseConfig(helper.egl, helper.display);
                                            helper.context = GLSurfaceView.getEglContextFactory(view)
                                                    .createContext(helper.egl, helper.display, helper.config);
                                        }
                                        if (helper.context == null || helper.context == EGL10.EGL_NO_CONTEXT) {
                                            helper.context = null;
                                            EglHelper.throwOnEglError("createContext", helper.egl.eglGetError());
                                        }
                                        helper.surface = null;
                                    } catch (RuntimeException t) {
                                        GLSurfaceView.getGlThreadManager().releaseThread(this);
                                        throw t;
                                    }
                                    // createEglContext makes the draw section call
                                    // onSurfaceCreated once this pass leaves the lock.
                                    contextCreated = true;

                                    createEglContext = true;

                                    GLSurfaceView.getGlThreadManager().notifyAll();
                                }
                            }

                            if (contextCreated && !hasSurface) {
                                // Only the decision is made here. The EGL window surface itself is
                                // created outside the lock, and a new GL interface and a size
                                // report come with it.
                                hasSurface = true;

                                createGlInterface = true;

                                createSurface = true;
                                sizeChanged = true;
                            }

                            if (hasSurface) {
                                // this.sizeChanged is the field that onSurfaceChanged sets. The
                                // field starts true, so the first drawn frame reports a size. The
                                // local sizeChanged carries it, with the copied width and height,
                                // past the lock.
                                if (this.sizeChanged) {
                                    sizeChanged = true;
                                    w = this.width;
                                    h = this.height;

                                    doRenderNotification = true;
                                    // On legacy SDKs needsRedraw stays set after a resize, so
                                    // another frame follows.
                                    if (!GLSurfaceView.isLegacySdk()) {
                                        needsRedraw = false;
                                    }
                                    createSurface = true;

                                    this.sizeChanged = false;
                                } else {
                                    // needsRedraw is cleared once the loop commits to a draw. It
                                    // starts true, so the first pass draws even in render mode 0.
                                    needsRedraw = false;
                                }

                                GLSurfaceView.getGlThreadManager().notifyAll();
                                // Leaving the inner loop by break is what lets a frame be drawn.
                                // notifyAll wakes callers watching contextCreated and hasSurface.
                                break;
                            }
                        }
                        // By design, this is the only place in a
                        // GLThread thread where we wait().
                        int waitStart = TraceMarks.waitStart;
                        TimingRegistry.start();
                        GLSurfaceView.getGlThreadManager().wait();
                        int waitEnd = TraceMarks.waitStart;
                        TimingRegistry.stop();
                    }
                    int lockEnd = TraceMarks.lockStart;
                    TimingRegistry.stop();
                } // End of synchronized section

                // The event runs while the manager's lock is not held. continue skips drawing for
                // this pass.
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }

                // Below SDK version 5 nothing is drawn unless continuousRender is set, though the
                // flags decided above still change.
                if (GLSurfaceView.getSdkVersion() >= 5 || continuousRender) {
                    if (createSurface) {
                        EglHelper helper = this.eglHelper;
                        if (helper.egl == null) {
                            throw new RuntimeException("egl not initialized");
                        }
                        if (helper.display == null) {
                            throw new RuntimeException("eglDisplay not initialized");
                        }
                        if (helper.config == null) {
                            throw new RuntimeException("mEglConfig not initialized");
                        }
                        // Any old window surface is destroyed first, so a resize recreates the
                        // surface instead of reusing it.
                        helper.destroySurface();
                        GLSurfaceView view = (GLSurfaceView) helper.viewRef.get();
                        if (view != null) {
                            helper.surface = GLSurfaceView.getEglWindowSurfaceFactory(view)
                                    .createWindowSurface(helper.egl, helper.display, helper.config,
                                            view.getHolder());
                        } else {
                            helper.surface = null;
                        }
                        boolean surfaceCreated;
                        // A surface that is missing or cannot be made current counts as a failure.
                        if (helper.surface != null && helper.surface != EGL10.EGL_NO_SURFACE) {
                            if (!helper.egl.eglMakeCurrent(helper.display, helper.surface,
                                    helper.surface, helper.context)) {
                                EglHelper.logEglError("EGLHelper", "eglMakeCurrent", helper.egl.eglGetError());
                                surfaceCreated = false;
                            } else {
                                surfaceCreated = true;
                            }
                        } else {
                            if (helper.egl.eglGetError() == EGL10.EGL_BAD_NATIVE_WINDOW) {
                                Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
                            }
                            surfaceCreated = false;
                        }
                        // On failure, hasError blocks shouldRender until the surface is lost and
                        // comes back. continue leaves createSurface set, so that later pass
                        // retries.
                        if (!surfaceCreated) {
                            synchronized (GLSurfaceView.getGlThreadManager()) {
                                hasError = true;
                                GLSurfaceView.getGlThreadManager().notifyAll();
                            }
                            continue;
                        }
                        createSurface = false;
                    }

                    // Runs after the surface is current. A GlWrapper from the view replaces the
                    // context's GL. Debug flag bit 1 adds GL error checks and bit 2 logs calls
                    // through LogWriter; flags 3 enables both.
                    if (createGlInterface) {
                        EglHelper helper = this.eglHelper;
                        GL glInterface = helper.context.getGL();
                        GLSurfaceView view = (GLSurfaceView) helper.viewRef.get();
                        if (view != null) {
                            if (GLSurfaceView.getGlWrapper(view) != null) {
                                glInterface = GLSurfaceView.getGlWrapper(view).getGL();
                            }
                            if ((GLSurfaceView.getDebugFlags(view) & 3) != 0) {
                                int configFlags = 0;
                                if ((GLSurfaceView.getDebugFlags(view) & 1) != 0) {
                                    configFlags = GLDebugHelper.CONFIG_CHECK_GL_ERROR;
                                }
                                glInterface = GLDebugHelper.wrap(glInterface, configFlags,
                                        (GLSurfaceView.getDebugFlags(view) & 2) != 0 ? new LogWriter() : null);
                            }
                        }
                        gl = (GL10) glInterface;
                        GLSurfaceView.getGlThreadManager().setCurrentGl(gl);
                        createGlInterface = false;
                    }

                    // onSurfaceCreated runs before onSurfaceChanged, and both run before the first
                    // onDrawFrame at that size.
                    if (createEglContext) {
                        int createStart = TraceMarks.createStart;
                        TimingRegistry.start();
                        GLSurfaceView view = (GLSurfaceView) viewRef.get();
                        if (view != null) {
                            GLSurfaceView.getRenderer(view).onSurfaceCreated(gl, new EglConfigInfo(eglHelper));
                        }
                        createEglContext = false;
                        int createEnd = TraceMarks.createStart;
                        TimingRegistry.stop();
                    }

                    if (sizeChanged) {
                        int sizeStart = TraceMarks.sizeStart;
                        TimingRegistry.start();
                        GLSurfaceView view = (GLSurfaceView) viewRef.get();
                        if (view != null) {
                            GLSurfaceView.getRenderer(view).onSurfaceChanged(gl, w, h);
                        }
                        sizeChanged = false;
                        int sizeEnd = TraceMarks.sizeStart;
                        TimingRegistry.stop();
                    }
                    int drawStart = TraceMarks.drawStart;
                    TimingRegistry.start();
                    // onDrawFrame is called on every pass that reaches this point, whether or not
                    // any state changed.
                    GLSurfaceView view = (GLSurfaceView) viewRef.get();
                    if (view != null) {
                        int viewStart = TraceMarks.viewStart;
                        TimingRegistry.start();
                        GLSurfaceView.getRenderer(view).onDrawFrame(gl);
                        int viewEnd = TraceMarks.viewStart;
                        TimingRegistry.stop();
                    }
                    int drawEnd = TraceMarks.drawStart;
                    TimingRegistry.stop();

                    int swapStart = TraceMarks.swapStart;
                    TimingRegistry.start();
                    EglHelper helper = this.eglHelper;
                    int swapError;
                    // A failed swap is classified by eglGetError. A lost context is recreated on
                    // the next pass, while any other error sets hasError, which stops drawing
                    // until the surface is replaced.
                    if (!helper.egl.eglSwapBuffers(helper.display, helper.surface)) {
                        swapError = helper.egl.eglGetError();
                    } else {
                        swapError = EGL10.EGL_SUCCESS;
                    }

                    switch (swapError) {
                        case EGL10.EGL_SUCCESS:
                            break;
                        case EGL11.EGL_CONTEXT_LOST:
                            glContextChanged = true;
                            break;
                        default:
                            // Other errors typically mean that the current surface is bad
                            EglHelper.logEglError("GLThread", "eglSwapBuffers", swapError);

                            synchronized (GLSurfaceView.getGlThreadManager()) {
                                hasError = true;
                                GLSurfaceView.getGlThreadManager().notifyAll();
                            }
                            break;
                    }
                    int swapEnd = TraceMarks.swapStart;
                    TimingRegistry.stop();
                }

                // Example: onSurfaceChanged(800, 480) sets the field. The next pass copies the
                // size, sets doRenderNotification and draws, and flushRequest is set here. On the
                // following pass the locked section sets frameRendered and wakes the
                // onSurfaceChanged caller.
                if (doRenderNotification) {
                    flushRequest = true;
                }

                int frameEnd = TraceMarks.frameStart;
                TimingRegistry.stop();
                // end of while(true)
            }


        } finally {
            // clean-up everything...
            synchronized (GLSurfaceView.getGlThreadManager()) {
                // Runs on a normal exit or on any exception. The surface and context are freed
                // under the lock, then the renderer releases its resources if the view is still
                // alive.
                destroySurface();
                destroyContext();
            }
            GLSurfaceView view = (GLSurfaceView) viewRef.get();
            if (view != null) {
                int viewStart = TraceMarks.viewStart;
                TimingRegistry.start();
                GLSurfaceView.getRenderer(view).releaseResources();
            }
        }
    }

    /**
     * && binds before ||, so needsRedraw alone is enough once the thread is unpaused, has a
     * surface, has no error and has a positive size. Example: width 0 from a zero-size
     * onSurfaceChanged blocks drawing even with needsRedraw set.
     */
    private boolean shouldRender() {
        return !paused &&
                (surfaceAvailable) &&
                !(hasError) &&
                (width > 0) &&
                (height > 0) &&
                (needsRedraw || (renderMode == 1)
                        && (GLSurfaceView.getSdkVersion() >= 5 || continuousRender));
    }

    public final int getRenderMode() {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            return renderMode;
        }
    }

    /**
     * Request that the renderer render a frame. May be called
     * from any thread.
     */
    public final void requestRender() {
        // Only sets the flag. The frame is drawn on the render thread when shouldRender next
        // passes.
        synchronized (GLSurfaceView.getGlThreadManager()) {
            needsRedraw = true;
            GLSurfaceView.getGlThreadManager().notifyAll();
        }
    }

    /**
     * Marks a surface as available and blocks until the render thread has cleared
     * waitingForSurface, or exits.
     */
    public final void onSurfaceCreated() {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            surfaceAvailable = true;
            GLSurfaceView.getGlThreadManager().notifyAll();
            // exited in the condition keeps this from hanging if the thread ends before the loop
            // sees the surface.
            while (waitingForSurface && !exited) {
                try {
                    GLSurfaceView.getGlThreadManager().wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Marks the surface as gone and blocks until the render thread has destroyed its EGL surface
     * and set waitingForSurface, or exits.
     */
    public final void onSurfaceDestroyed() {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            surfaceAvailable = false;
            GLSurfaceView.getGlThreadManager().notifyAll();
            while (!waitingForSurface && !exited) {
                try {
                    GLSurfaceView.getGlThreadManager().wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * The loop holds the lock until it waits again. So by the time this returns, the surface, and
     * unless it is preserved the context, have been released.
     */
    public final void onPause() {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            pauseRequested = true;
            GLSurfaceView.getGlThreadManager().notifyAll();
            while ((!exited) && (!paused)) {
                try {
                    GLSurfaceView.getGlThreadManager().wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * The loop's unpause sets paused to false, which ends this wait even before a frame is drawn.
     */
    public final void onResume() {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            pauseRequested = false;
            needsRedraw = true;
            frameRendered = false;
            GLSurfaceView.getGlThreadManager().notifyAll();
            while (!exited && paused && !frameRendered) {

                try {
                    GLSurfaceView.getGlThreadManager().wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    public final void onSurfaceChanged(int w, int h) {
        synchronized (GLSurfaceView.getGlThreadManager()) {
            // Waits for a frame at the new size only while one can be drawn now: a context and
            // surface exist and shouldRender holds. Otherwise it returns at once. Example: 0 by 0
            // makes shouldRender false, so there is no wait.
            width = w;
            height = h;
            sizeChanged = true;
            needsRedraw = true;
            frameRendered = false;
            GLSurfaceView.getGlThreadManager().notifyAll();
            // wait until a frame with the new size has been drawn
            while (!exited && !paused && !frameRendered && (contextCreated && hasSurface && shouldRender())) {
                try {
                    GLSurfaceView.getGlThreadManager().wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
