/*
 * Pooled event for a ball touching a target; when the target is a path, GameEngine sets the ball's
 * expiry time.
 */
package app.game;

public class HitEvent extends GameEvent {
    public Ball ball;
    public Targetable target;

    public HitEvent(ObjectPool pool) {
        super(pool);
    }

    public static HitEvent obtain(ObjectPool pool, Ball ball, Targetable target) {
        // A null pool or a null result from the pool throws IllegalStateException; any
        // NullPointerException raised inside, including one from obtain, is rethrown wrapped in a
        // RuntimeException.
        try {
            if (pool == null) {
                throw new IllegalStateException("om was null");
            }
            HitEvent result = pool.obtain(HitEvent.class);
            if (result == null) {
                throw new IllegalStateException("no new object");
            }
            result.ball = ball;
            result.target = target;
            return result;
        } catch (NullPointerException ex) {
            throw new RuntimeException("some inner stuff was null", ex);
        }
    }
}
