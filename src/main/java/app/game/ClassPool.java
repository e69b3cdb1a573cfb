/*
 * Holds one object array per class for ObjectPool and creates instances through the type's public
 * constructor that takes an ObjectPool. The constructor is looked up once, so each later creation
 * only invokes it.
 */
package app.game;

import android.util.Log;

import java.lang.reflect.Constructor;

final class ClassPool {

    /**
     * Starts with 10 slots; ObjectPool replaces this array when every slot has been handed out.
     */
    PoolableObject[] objects = new PoolableObject[10];
    Constructor ctor;
    int count;

    public ClassPool(final Class type) {
        try {
            // A type without a public (ObjectPool) constructor fails here with a RuntimeException,
            // on the first obtain of that type.
            ctor = type.getConstructor(new Class[] { ObjectPool.class });
            return;
        } catch (Exception e) {
            Log.e("ExampleStudio", "No constructor found for " + type.getName(), e);
            throw new RuntimeException("No constructor found for " + type.getName(), e);
        }
    }

    final PoolableObject createInstance(final ObjectPool pool) {
        try {
            return (PoolableObject)ctor.newInstance(new Object[] { pool });

        } catch (Exception e) {
            if (DebugFlags.enabled) {
                Log.e("ExampleStudio", "Unable to create new instance of " + ctor.getClass(), e);
            }
            throw new RuntimeException("Unable to create new instance of " + ctor.getClass(), e);
        }
    }
}
