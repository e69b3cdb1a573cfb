/*
 * Contains two pooling schemes. ObjectPool keeps one ClassPool per concrete class and hands out
 * slots in stack order: obtain returns the slot at count and increments it, creating the instance
 * lazily, and release passes the returned object with the decremented count to
 * AndroidUtil.swapToTop. TypedObjectPool pre-fills an array for a single class and hands objects
 * out from an index. It doubles the array when exhausted and takes objects back through recycle.
 */
package app.game;

import android.util.Log;

import java.nio.BufferOverflowException;
import java.util.HashMap;

public class ObjectPool {

    /**
     * Keyed by Class; the ClassPool for a type is made on the first obtain of that type.
     */
    private final HashMap pools = new HashMap();

    public final <T extends PoolableObject> T obtain(final Class<T> type) {
        ClassPool pool = (ClassPool)pools.get(type);
        if (pool == null) {
            pool = new ClassPool(type);
            pools.put(type, pool);
        }

        PoolableObject[] objs = pool.objects;
        int index = pool.count;
        // When count reaches the array length, the array is replaced by the result of
        // AndroidUtil.grow before the slot at count is read.
        if (index == objs.length) {
            objs = (PoolableObject[])AndroidUtil.grow(objs);
            pool.objects = objs;
        }

        // Slots are filled lazily and kept after release, so an object is constructed only the
        // first time its slot is reached.
        if (objs[index] == null) {
            objs[index] = pool.createInstance(this);
        }

        // The returned object is not reset here; callers must reinitialise any fields they rely
        // on.
        return (T) objs[pool.count++];
    }

    public final void release(final PoolableObject obj) {
        // The lookup uses the exact runtime class, the same key that obtain used.
        final Class type = obj.getClass();
        final ClassPool pool = (ClassPool)pools.get(type);

        // count is decremented before the call, so the index passed is that of the last slot
        // handed out.
        AndroidUtil.swapToTop(pool.objects, obj, --pool.count);
    }
}

/**
 * Not thread safe
 */
class TypedObjectPool {

	/**
	 * Slots from available upward hold ready objects; slots below it have been handed out.
	 */
	public Object[] objects;
	private int available;
	protected final Class type;

	public TypedObjectPool(Class type) {
		this(type, 32);
	}

	public TypedObjectPool(Class type, int initialSize) {
		this.type = type;
		objects = new Object[initialSize];
		// The whole initial array is filled with new instances at construction.
		fillPool(initialSize, 0);
	}

	public final Object obtain() {
		// The pool is exhausted once every slot has been handed out.
		if (available == objects.length) {
			if (Trace.exhaustedTracing) {
				String message = "Object pool of type exhausted! You may want to call the allocation trace methods in this class. Size was: " + objects.length;
				Trace.captureAllocation();
			}

			// all handed-out slots are refilled by recycle(), only the new upper half is filled here
			int prevsize = objects.length;
			// For example, 32 slots become 64 and fillPool creates 32 instances at indices 32
			// through 63; available stays 32, so the next object comes from slot 32.
			int newSize = prevsize * 2;
			objects = new Object[newSize];
			int numInstances = newSize - prevsize;
			fillPool(numInstances, prevsize);
			Log.w("PriveMex", "Enlarged pool of class " + type + " to size: " + objects.length, new BufferOverflowException());
		}
		Object obj = objects[available];
		available++;
		return obj;
	}

	public void recycle(Object obj) {
		if (Trace.recycleTracing) {
			Trace.captureRecycle();
		}
		// With nothing handed out, recycle ignores the object.
		if (available > 0) {
			// Stores obj just below available, so the next obtain returns it.
			objects[--available] = obj;
		}
	}

	protected void fillPool(int numInstances, int startPos) {
		Object[] objects = this.objects;
		for (int i = startPos; i < startPos + numInstances; i++) {
			try {
				Object instance = createInstance();
				objects[i] = instance;
				// Updatable instances get a back-reference so that their release() recycles them
				// into this pool.
				if (instance instanceof Updatable) {
					final Updatable u = (Updatable) instance;
					u.pool = this;
				}
			} catch (Exception e) {
				throw new RuntimeException("Unable to instantiate object with class: " + type.getName(), e);
			}
		}
	}

	/**
	 * Requires an accessible no-argument constructor; any failure is rethrown from fillPool as a
	 * RuntimeException.
	 */
	protected Object createInstance() throws IllegalAccessException, InstantiationException {
		return type.newInstance();
	}
}
