/*
 * Pooled event for a ball arriving at a target. GameEngine checks the target's filter, deactivates
 * the ball and counts it while play is running.
 */
package app.game;

public class FireEvent extends GameEvent {
    public Ball ball;
    public Targetable target;

    public FireEvent(ObjectPool pool) {
        super(pool);
    }

    public static FireEvent obtain(ObjectPool pool, Ball ball, Targetable target) {
        FireEvent takeoff = pool.obtain(FireEvent.class);
        takeoff.ball = ball;
        takeoff.target = target;
        return takeoff;
    }
}
