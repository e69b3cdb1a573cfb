/*
 * Pooled event with no data; GameEngine drops the current selection indicator and resets the
 * highlight sprites.
 */
package app.game;

public class ResetEvent extends GameEvent {
    public ResetEvent(ObjectPool pool) {
        super(pool);
    }

    public static ResetEvent obtain(ObjectPool pool) {
        return pool.obtain(ResetEvent.class);
    }
}
