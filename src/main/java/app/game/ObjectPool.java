package app.game;

import java.util.HashMap;

/**
 * Per-class free lists. Objects below count are in use and those above it are reused on the next
 * obtain.
 */
public class ObjectPool {

    private final HashMap pools = new HashMap();

    public final PoolableObject obtain(final Class type) {
        ClassPool pool = (ClassPool)pools.get(type);
        if (pool == null) {
            pool = new ClassPool(type);
            pools.put(type, pool);
        }

        PoolableObject[] objs = pool.objects;
        int index = pool.count;
        if (index == objs.length) {
            // Grows the array when every slot is in use.
            objs = (PoolableObject[])AndroidUtil.grow(objs);
            pool.objects = objs;
        }

        if (objs[index] == null) {
            // Creates an object only for a slot never filled before; older slots are reused as
            // they are.
            objs[index] = pool.createInstance(this);
        }

        return objs[pool.count++];
    }

    public final void release(final PoolableObject obj) {
        final Class type = obj.getClass();
        final ClassPool pool = (ClassPool)pools.get(type);

        // Moves obj to the last in-use slot and lowers count, so that slot becomes the next free
        // one.
        AndroidUtil.swapToTop(pool.objects, obj, --pool.count);
    }
}
