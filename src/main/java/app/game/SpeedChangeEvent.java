/*
 * Pooled event for the fast-forward toggle. GameEngine reads only doubled from it, setting the
 * clock scale to 2 or 1 and the flag that skips pauses between waves.
 */
package app.game;

public class SpeedChangeEvent extends GameEvent {
    public boolean doubled;
    public int fromSpeed;
    public int toSpeed;

    public SpeedChangeEvent(ObjectPool pool) {
        super(pool);
    }

    public static SpeedChangeEvent obtain(ObjectPool pool, int fromSpeed, int toSpeed, boolean doubled) {
        SpeedChangeEvent change = pool.obtain(SpeedChangeEvent.class);
        change.doubled = doubled;
        change.fromSpeed = fromSpeed;
        change.toSpeed = toSpeed;
        return change;
    }
}
