/*
 * Object pool whose items are Layers that know their pool and are reset when they are returned.
 */
package app.game;

public final class SpritePool extends TypedObjectPool
{
    final SpritePools owner;

    @Override
    protected final Object createInstance()
        throws IllegalAccessException, InstantiationException
    {
        // Reflection needs a no-argument constructor reachable from this package.
        Layer layer = (Layer)type.newInstance();
        layer.setPool(this);
        return layer;
    }

    public SpritePool(SpritePools pools, Class type, int initialSize)
    {
        super(type, initialSize);
        owner = pools;
    }

    @Override
    public final void recycle(Object obj)
    {
        Layer layer = (Layer)obj;
        // The reset happens before the item goes back, so a reused layer starts from its defaults.
        layer.reset();
        super.recycle(layer);
    }
}
