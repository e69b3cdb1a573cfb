/*
 * Pooled event naming a destroyed ball; GameEngine flashes the matching zones and bases and plays
 * a sound for it.
 */
package app.game;

public class DestroyEvent extends GameEvent {
    public Ball ball;

    public DestroyEvent(ObjectPool pool) {
        super(pool);
    }

    /**
     * Reuses an instance from the pool and overwrites its ball field.
     */
    public static DestroyEvent obtain(ObjectPool pool, Ball ball) {
        DestroyEvent crash = pool.obtain(DestroyEvent.class);
        crash.ball = ball;
        return crash;
    }
}
