/*
 * Pooled event pairing a ball with a target. GameEngine plays a sound for it and, when effects are
 * on, stops or restarts that target's highlight.
 */
package app.game;

public class DropEvent extends GameEvent {
    public Ball ball;
    public Targetable target;

    public DropEvent(ObjectPool pool) {
        super(pool);
    }

    public static DropEvent obtain(ObjectPool pool, Targetable target, Ball ball) {
        DropEvent landing = pool.obtain(DropEvent.class);
        landing.target = target;
        landing.ball = ball;
        return landing;
    }
}
