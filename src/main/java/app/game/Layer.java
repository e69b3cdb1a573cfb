package app.game;

/**
 * Pooled drawable. reset must restore the fresh state, because pools call it before reuse.
 */
public abstract class Layer extends AllocTracker
{
    private ObjectPool pool;
    float depth;

    public final void setPool(ObjectPool pool)
    {
        this.pool = pool;
    }

    public final ObjectPool getPool()
    {
        return pool;
    }

    public abstract void reset();

    public abstract void draw(float f, float f1);
}
