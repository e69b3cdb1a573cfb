/*
 * Paces and times render frames. runFrame sleeps to roughly 16 ms spacing and passes a five-sample
 * average frame time to the registered GameLoopListener. It then updates the particle pool and the
 * listener's effects. setRenderer, pause, resume and runFrame all read or write the pause flag
 * under mLock.
 */
package app.game;

public final class FrameScheduler {
    /**
     * The last five clamped frame times; a zero marks a slot not yet filled.
     */
    private final int[] mFrameTimes = new int[5];
    private int mFrameTimeIndex = 0;
    private volatile long lastFrameNanos = Long.MIN_VALUE;
    private final Object mLock = new Object();
    private GameLoopListener mRenderer;
    private boolean firstFrame;
    private volatile boolean paused = false;

    public final void setRenderer(GameLoopListener renderer, boolean pause) {
        firstFrame = false;

        synchronized (mLock) {
            mRenderer = renderer;
            paused = pause;
        }
    }

    public final void runFrame() {
        boolean pause;
        synchronized (mLock) {
            pause = paused;
        }

        if (mRenderer == null) {
            return;
        }

        // Sleeps only for the rest of a 16 ms frame: 10 ms since the last frame gives a 6 ms
        // sleep, and out-of-range values skip the sleep.
        int delayBeforeFrame = 16 - (int) (System.nanoTime() / 1000000L - lastFrameNanos);
        if (delayBeforeFrame > 0 && delayBeforeFrame < 16) {
            try {
                Thread.sleep(delayBeforeFrame);
            } catch (InterruptedException error) {
                // Ignored
            }
        }

        long startFrameNanos = System.nanoTime();
        long currentFrameMillis = startFrameNanos / 1000000L;
        int frameTime = (int) (currentFrameMillis - lastFrameNanos);
        // Clamped to 1–100 ms so a long stall cannot dominate the average.
        frameTime = Tolerance.clamp(frameTime, 1, 100);
        lastFrameNanos = currentFrameMillis;

        mFrameTimes[mFrameTimeIndex] = frameTime;
        mFrameTimeIndex = (mFrameTimeIndex + 1) % mFrameTimes.length;

        // Empty slots take the current time so early averages are not pulled down: a first frame
        // of 16 ms fills all five slots.
        while (mFrameTimes[mFrameTimeIndex] == 0) {
            mFrameTimes[mFrameTimeIndex] = frameTime;
            mFrameTimeIndex = (mFrameTimeIndex + 1) % mFrameTimes.length;
        }

        int totalTime = 0;
        for (int sample : mFrameTimes) {
            totalTime += sample;
        }

        boolean rendered = mRenderer.drawFrame(totalTime / mFrameTimes.length, pause);
        // firstFrame becomes true once a frame reaches the end of this method. After that, a
        // failed draw backs off 200 ms and skips the updates below.
        if (!rendered && firstFrame) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException error) {
                // Ignored
            }

            return;
        }

        // Garbage collection is requested on every frame until one completes.
        if (!firstFrame) {
            System.gc();
        }

        Globals.particlePool.update();
        EffectList renderables = mRenderer.getRenderables();
        for (int i = 0; i < renderables.count; i++) {
            Effect renderable = renderables.items[i];
            renderable.update();
        }

        firstFrame = true;
    }

    public final void resume() {
        synchronized (mLock) {
            lastFrameNanos = System.nanoTime();
            // Callbacks fire only on an actual change of state.
            if (mRenderer != null && paused) {
                mRenderer.onResume();
            }

            paused = false;
        }
    }

    public final void pause() {
        synchronized (mLock) {
            if (mRenderer != null && !paused) {
                mRenderer.onPause();
            }

            paused = true;
        }
    }
}
