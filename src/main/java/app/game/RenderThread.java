/*
 * Runs the canvas drawing loop on its own thread. It first waits for a surface with a nonzero
 * size. Each pass then copies the pending flags under the lock, reports size changes and draws a
 * frame, then sleeps while paused, while drawing is disabled or while the surface is gone. Other
 * threads change the flags under the same monitor and call notifyAll. Pausing, disabling drawing
 * and losing the surface also block the caller until the loop is parked in wait or has ended.
 */
package app.game;

import android.util.Log;
import android.view.SurfaceHolder;

public final class RenderThread extends Thread {
    /**
     * redrawPending and sizeChanged are read and cleared once per pass of run.
     */
    private boolean redrawPending;
    private volatile boolean paused = false;
    private volatile boolean canDraw = true;
    private volatile boolean looping = true;
    /**
     * True while run sits in wait; interruptAndWait polls it.
     */
    private boolean waiting = false;
    private boolean surfaceReady = false;
    private boolean firstPass = true;

    private final SurfaceRenderer gameView;
    private SurfaceHolder surfaceHolder;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean sizeChanged;

    public RenderThread(SurfaceRenderer view) {
        gameView = view;
    }

    public final synchronized void setSurface(SurfaceHolder holder) {
        surfaceHolder = holder;
        surfaceReady = true;
        redrawPending = true;
        notifyAll();
    }

    public final synchronized void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        sizeChanged = true;
        notifyAll();
    }

    public final synchronized void requestRedraw() {
        redrawPending = true;
        notifyAll();
    }

    @Override
    public final void run() {
        ThreadIdHolder.recordOwnerThread();
        boolean sizeChanged;
        boolean redraw;
        SurfaceHolder holder;
        int width;
        int height;

        synchronized (this) {
            waiting = true;
            while (looping) {
                // Leaves the startup wait only once a surface is set and both sizes are nonzero,
                // or when shutdown stops the loop.
                if (surfaceReady && surfaceWidth != 0 && surfaceHeight != 0) break;

                try {
                    this.wait();
                } catch (InterruptedException error) {
                    // Ignored
                }
            }

            waiting = false;
        }

        while (looping) {
            synchronized (this) {
                // Flags are copied and reset inside the lock, so requests that arrive during
                // drawing are kept for the next pass.
                redraw = redrawPending;
                redrawPending = false;
                holder = surfaceHolder;
                sizeChanged = this.sizeChanged;
                this.sizeChanged = false;
                width = surfaceWidth;
                height = surfaceHeight;
            }

            /* =================================================================== *\
             * Handle a surface size change; the larger side is passed first       *
            \* =================================================================== */
            if (sizeChanged) {
                // The long side is always passed first: a 480×800 portrait surface is reported as
                // 800, 480, with a warning.
                SurfaceRenderer renderer = gameView;

                Log.d("PlaneGame", "Canvas Surface Size Change: " + width + ", " + height);
                int longSide;
                int shortSide;
                if (height > width) {
                    Log.w("PlaneGame", "Canvas Surface Size Changed to portrait mode: " + width + ", " + height);
                    longSide = height;
                    shortSide = width;
                } else {
                    longSide = width;
                    shortSide = height;
                }

                renderer.listener.onSizeChanged(longSide, shortSide);
            }

            /* =================================================================== *\
             * Draw the current frame to the canvas                                *
            \* =================================================================== */
            if (redraw) {
                // A pending redraw calls onDraw instead of the frame scheduler, so no game frame
                // is run on that pass.
                gameView.listener.onDraw();
            } else {
                SurfaceRenderer renderer = gameView;
                renderer.clock.runFrame();
                renderer.drawTo(holder);
                FrameTimer.tick(System.nanoTime());
            }

            /* =================================================================== *\
             * Now go to sleep until drawing may continue                          *
            \* =================================================================== */
            synchronized (this) {
                // On the first pass without a surface, the view is stopped once and a redraw is
                // queued for when the surface returns; firstPass is re-armed after waking.
                while (looping && (paused || !canDraw || !surfaceReady)) {
                    if (!surfaceReady && firstPass) {
                        firstPass = false;
                        redrawPending = true;
                        gameView.stop();
                    }

                    try {
                        // Setting waiting and calling notifyAll lets a caller in interruptAndWait
                        // return. The 5 s timeout rechecks the conditions even without a notify.
                        waiting = true;
                        notifyAll();
                        wait(5000L);
                        waiting = false;
                    } catch (InterruptedException ignore) {
                        // Ignored
                    }
                }

                firstPass = true;
            }
        }

        synchronized (this) {
            // Stops the view once the loop has ended.
            gameView.stop();
        }
    }

    private synchronized void stopLoop() {
        looping = false;
        notifyAll();
    }

    /**
     * Ends the loop and blocks until the thread has finished, retrying join through interrupts.
     */
    public final void shutdown() {
        stopLoop();
        boolean retry = true;

        while (retry) {
            try {
                join();
                retry = false;
            } catch (InterruptedException ignore) {
                // Ignored
            }
        }
    }

    public final synchronized void onSurfaceDestroyed() {
        surfaceReady = false;
        interruptAndWait();
    }

    /**
     * Must be called while holding this monitor, as wait requires. Interrupts the thread so a wait
     * in progress ends, then waits in 5 s steps until run reports waiting or the thread has died.
     */
    private void interruptAndWait() {
        this.interrupt();
        while (!waiting && isAlive()) {
            try {
                wait(5000L);
            } catch (InterruptedException ignore) {
                // Ignored
            }
        }
    }

    public final synchronized void pauseRendering() {
        paused = true;
        interruptAndWait();
    }

    public final synchronized void resumeRendering() {
        paused = false;
        notifyAll();
    }

    public final synchronized void enableDrawing() {
        if (!canDraw) {
            canDraw = true;
        }

        notifyAll();
    }

    public final synchronized void disableDrawing() {
        // Only an actual change from enabled blocks the caller until the loop parks.
        if (canDraw) {
            canDraw = false;
            interruptAndWait();
        }
    }
}
