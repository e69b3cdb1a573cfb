/*
 * Turns touch gestures into either ball path drawing or button presses. On press it picks the
 * nearest ball within the hit radius that is active, unfrozen, in bounds and controlled by a
 * BallPathController, and the first touch control hit. A ball alone starts a drag at once, a
 * control alone fires immediately, and when both are hit the choice waits for drag or release.
 * Release unfreezes the ball and sends a ResetEvent.
 */
package app.game;

public final class TouchInputHandler extends InputHandler {

    /**
     * 80 density units, e.g. 160 pixels at density 2.0; the squared value allows distance checks
     * without a square root.
     */
    public static final int HIT_RADIUS = (int)(80 * ScreenInfo.density);
    public static final int SQUARED_HIT_RADIUS = HIT_RADIUS * HIT_RADIUS;

    private Ball ball;
    private TouchControl control;
    private final GameContext game;
    private final ObjectPool pool;
    private boolean dragging;

    public TouchInputHandler(final GameContext game, final ObjectPool pool) {
        this.game = game;
        this.pool = pool;
    }

    @Override
    protected final void onDrag(int eventX, int eventY) {
        if (tryStartDrag()) {
            ball.behaviour.addTouchPoint(game.getWorld(), eventX, eventY, false);
        }
    }

    /**
     * The first call after a press starts the drag: it sends a DestroyEvent for the ball, resets
     * its behaviour and freezes it. Later calls only report whether the ball's behaviour is a
     * BallPathController.
     */
    private boolean tryStartDrag() {
        if (ball != null) {
            if (!dragging && ball.active) {
                dragging = true;
                game.handleEvent(DestroyEvent.obtain(pool, ball));
                ball.behaviour.reset();
                ball.freeze();

                return true;

            } else {
                return ball.behaviour instanceof BallPathController;
            }
        } else {
            return false;
        }
    }

    /**
     * Counts onHold calls since the last press; reset in onPress.
     */
    private int holdCount;

    @Override
    protected final void onHold() {
        // Runs only when no control is pending, i.e. the press did not also hit a button.
        if (control == null && tryStartDrag()) {
            final BallPathController behaviour = (BallPathController)ball.behaviour;

            // The first four holds only increase the count; the fifth hold and every later one
            // finish the path.
            if (holdCount >= 4) {
                behaviour.finishPath();
            } else {
                ++holdCount;
            }
        }
    }

    @Override
    protected final void onPress(int eventX, int eventY) {
        holdCount = 0;
        Ball ball = null;
        float minDist = Float.MAX_VALUE;
        for (int i = 0; i < game.getWorld().ballCount; i++) {
            final Ball b = game.getWorld().balls[i];

            if (b.active && !b.isFrozen() && !b.isOutOfBounds() && b.behaviour instanceof BallPathController) {
                float d = b.position.distanceSquaredTo(eventX, eventY);
                if (d < minDist) {
                    minDist = d;
                    ball = b;
                }
            }
        }

        // The nearest ball is discarded if it is still too far away, e.g. 200 pixels when the
        // radius is 160.
        if (minDist >= SQUARED_HIT_RADIUS)  {
            ball = null;
        }

        dragging = false;
        this.ball = ball;

        TouchControl control = null;
        final TouchControlList controls = game.getEventManager();
        if (controls != null) {
            // The first control in list order that is hit wins; a null list means no controls are
            // checked.
            for (int i = 0; i < controls.count; i++) {
                if (controls.controls[i].isHit(eventX, eventY)) {
                    control = controls.controls[i];
                    break;
                }
            }
        }

        this.control = control;
        if (ball != null && this.control != null) {
            // both hit: decided on drag or release
        } else if (ball != null) {
            tryStartDrag();
        } else if (this.control != null) {
            this.control.onTouchDown();
            // Cleared so that release does not fire the control a second time.
            this.control = null;
        }
    }

    @Override
    protected final void onRelease(int eventX, int eventY) {
        if (dragging && tryStartDrag()) {
            // The release point is passed with true, where drag points pass false.
            ball.behaviour.addTouchPoint(game.getWorld(), eventX, eventY, true);
        }

        if (control != null) {
            // With both a ball and a control hit, a press without a drag fires the control; after
            // a drag, it fires only if the control is active and the release is over it.
            if (!dragging || control.isActive() && control.isHit(eventX, eventY)) {
                control.onTouchDown();
            }
        }

        if (ball != null) {
            // Unfrozen even if no drag began.
            ball.unfreeze();
        }

        ball = null;
        control = null;
        // A ResetEvent is sent on every release.
        game.handleEvent(ResetEvent.obtain(game.getWorld().manager));
    }
}
