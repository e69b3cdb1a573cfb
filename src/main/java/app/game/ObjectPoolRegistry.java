package app.game;

import java.util.HashMap;

/**
 * Maps each class to an ObjectPool2.
 */
public final class ObjectPoolRegistry {
   final HashMap pools = new HashMap();
   public final void register(Class clazz) {
      pools.put(clazz, new ObjectPool2(clazz, 30));
   }
   public final <T> T obtain(Class<T> clazz) {
      ObjectPool2 pool = (ObjectPool2) pools.get(clazz);
      // Unregistered classes get a smaller pool on first request.
      if (pool == null) {
         pool = new ObjectPool2(clazz, 10);
         pools.put(clazz, pool);
      }
      return (T) pool.obtain();
   }
}
