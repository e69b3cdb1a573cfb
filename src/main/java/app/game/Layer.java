/*
 * Base for drawable items kept in pools. Each item remembers its owning pool and its depth, and
 * must implement reset and draw.
 */
package app.game;

public abstract class Layer extends AllocTracker
{
    private TypedObjectPool pool;
    float depth;

    public final void setPool(TypedObjectPool pool)
    {
        this.pool = pool;
    }

    public final TypedObjectPool getPool()
    {
        return pool;
    }

    public abstract void reset();

    public abstract void draw(float x, float y);
}
