/*
 * Keeps one TypedObjectPool per class. register installs a new pool built with 30 and replaces any
 * existing one, while obtain creates a pool built with 10 on first request.
 */
package app.game;

import java.util.HashMap;

/**
 * Maps each class to a TypedObjectPool.
 */
public final class ObjectPoolRegistry {
   final HashMap pools = new HashMap();
   public final void register(Class clazz) {
      pools.put(clazz, new TypedObjectPool(clazz, 30));
   }
   public final <T> T obtain(Class<T> clazz) {
      TypedObjectPool pool = (TypedObjectPool) pools.get(clazz);
      if (pool == null) {
         pool = new TypedObjectPool(clazz, 10);
         pools.put(clazz, pool);
      }
      return (T) pool.obtain();
   }
}
