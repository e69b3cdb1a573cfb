package app.game;

/**
 * Pooled drawable. reset must restore the fresh state, because pools call it before reuse.
 */
public abstract class Layer extends AllocTracker
{
    private ObjectPool2 pool;
    float depth;

    public final void setPool(ObjectPool2 pool)
    {
        this.pool = pool;
    }

    public final ObjectPool2 getPool()
    {
        return pool;
    }

    public abstract void reset();

    public abstract void draw(float f, float f1);
}
