package app.game;

/**
 * Updatable unit that returns itself to its TypedObjectPool when released.
 */
public abstract class Updatable extends AllocTracker {

    public TypedObjectPool pool;

    public void release() {
        if (pool != null) {
            pool.recycle(this);
        }
    }

    public abstract void update();
}
