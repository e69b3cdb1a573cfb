/*
 * Base for objects handed out by ObjectPool; release returns them there, or does nothing when the
 * pool is null.
 */
package app.game;

public abstract class PoolableObject {

    protected final ObjectPool pool;

    public PoolableObject(final ObjectPool pool) {
        this.pool = pool;
    }

    public void release() {
        if (pool != null) {
            pool.release(this);
        }
    }
}
