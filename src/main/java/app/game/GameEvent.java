/*
 * Common base of the game events: each is a pooled object bound to the pool passed in.
 */
package app.game;

public abstract class GameEvent extends PoolableObject {
    public GameEvent(ObjectPool pool) {
        super(pool);
    }
}
