package app.game;

import javax.microedition.khronos.opengles.GL10;

/**
 * The monitor all GL threads share. It hands the EGL context to one thread at a time unless the
 * driver allows several, and tells threads whether to give up their context when they pause.
 */
public final class GlThreadManager {
    private GlThread owner;
    /** Drivers that allow only one context at a time also lose it on pause. */
    private boolean singleContext;

    /**
     * owner is the thread that holds the context at first, usually none.
     */
    public GlThreadManager(final GlThread owner) {
        this.owner = owner;
    }

    public final synchronized void threadExiting(final GlThread thread) {
        // Set under the monitor, so threads woken by notifyAll see it.
        thread.exited = true;
        if (owner == thread) {
            owner = null;
        }
        notifyAll();
    }

    /**
     * Called with this monitor held. True when the thread may create a context now.
     */
    public final boolean canCreateContext(final GlThread thread) {
        // Unless the driver is single-context, every thread may create one; ownership simply moves
        // to the latest.
        if (owner == thread || owner == null || !singleContext) {
            owner = thread;
            notifyAll();
            return true;
        }
        // Asks the current holder to give up its context; this thread may not create one yet.
        owner.requestReleaseEglContextLocked();
        return false;
    }

    /**
     * Called with this monitor held when the thread gives up its context.
     */
    public final void releaseThread(final GlThread thread) {
        if (owner == thread) {
            owner = null;
        }
        notifyAll();
    }

    public final synchronized boolean shouldReleaseContext() {
        return singleContext;
    }

    public final synchronized boolean isContextLost() {
        return singleContext;
    }

    /**
     * Learns from the renderer string whether the driver allows only one context.
     */
    public final synchronized void setCurrentGl(final GL10 gl) {
        final String renderer = gl.glGetString(GL10.GL_RENDERER);
        // A null renderer counts as allowing several contexts; the match is by prefix, trailing
        // space included.
        singleContext = renderer != null && renderer.startsWith("Q3Dimension MSM7500 ");
        notifyAll();
    }
}
