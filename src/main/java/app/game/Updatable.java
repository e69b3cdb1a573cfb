package app.game;

/**
 * Updatable unit that returns itself to its ObjectPool2 when released.
 */
public abstract class Updatable extends AllocTracker {

    public ObjectPool2 pool;

    public void release() {
        if (pool != null) {
            pool.recycle(this);
        }
    }

    public abstract void update();
}
