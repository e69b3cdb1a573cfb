/*
 * handleTouch writes each event's action and integer coordinates into three parallel 64-slot
 * arrays, and dispatch replays them in order to an InputHandler, then empties them; all methods
 * lock this object, so a touch never lands mid-dispatch. The pressed flag outlives each dispatch,
 * so drags and releases reach the handler only after a press.
 */
package app.game;

import android.view.MotionEvent;

/**
 * Queues the touches of the UI thread until the game thread dispatches them once per frame.
 */
public final class TouchInput implements InputSource {
    private final int[] actions = new int[64];
    private final int[] xs = new int[64];
    private final int[] ys = new int[64];
    private int count;
    private boolean pressed;

    /**
     * Called on the UI thread. When the queue is full, further moves are dropped.
     */
    public final synchronized boolean handleTouch(final MotionEvent event) {
        // The mask strips the pointer index, so multi-touch pointer actions fall into dispatch's
        // default case.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (count < actions.length || action != MotionEvent.ACTION_MOVE) {
            // When full, a non-move overwrites slot 63 and count stays 64, so a down or up still
            // arrives though the event before it is lost.
            final int i = Math.min(count, actions.length - 1);
            actions[i] = action;
            xs[i] = (int) event.getX();
            ys[i] = (int) event.getY();
            count = i + 1;
        }
        return true;
    }

    public final synchronized void reset() {
        count = 0;
        pressed = false;
    }

    @Override
    public final synchronized void dispatch(final InputHandler handler) {
        // A held finger with no new events gives one onHold per dispatch.
        if (count == 0 && pressed) {
            handler.onHold();
        }
        for (int i = 0; i < count; i++) {
            switch (actions[i]) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    handler.onPress(xs[i], ys[i]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressed) {
                        handler.onDrag(xs[i], ys[i]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (pressed) {
                        pressed = false;
                        handler.onRelease(xs[i], ys[i]);
                    }
                    break;
                default:
                    break;
            }
        }
        count = 0;
    }
}
