/*
 * Circular queue of preallocated objects reused in place. poll hands out the object at tail for
 * the caller to fill, and callers read get(i) and move the public head themselves. One spare slot
 * keeps head == tail meaning empty, so a full buffer holds capacity items.
 */
package app.game;

import java.lang.reflect.Array;

/**
 * Fixed-size circular buffer - not synchronized. Use get(i) for the i'th
 * value counted from the head.
 */
public final class RingBuffer {

   public final Object[] items;

   public int head;
   private int tail;
   private final int capacity;

   public RingBuffer(int capacity, final Class clazz) {
      this.capacity = capacity;
      // Allocates capacity + 1 slots whose runtime component type is clazz.
      this.items = (Object[]) Array.newInstance(clazz, capacity + 1);
      // fill it with defaults
      for (int i = 0; i < items.length; i++) {
         try {
            // Each slot gets an instance from the public no-argument constructor, and failures
            // surface as IllegalArgumentException.
            items[i] = clazz.newInstance();
         } catch (SecurityException e) {
            throw new IllegalArgumentException(clazz.getName() + " instantiation problem", e);
         } catch (InstantiationException e) {
            throw new IllegalArgumentException(clazz.getName() + " instantiation problem", e);
         } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName() + " instantiation problem", e);
         }
      }
      head = 0;
      tail = 0;
   }

   /**
    * Returns the next available item, or null if 'items' ring is full. The
    * caller is required to keep track of size correctly.
    */
   public final Object poll() {
      Object x = null;
      if (!isFull()) {
         // tail wraps to 0 after the last slot; the returned object is the one already stored
         // there.
         x = items[tail++];
         if (tail == items.length) {
            tail = 0;
         }
      }
      return x;
   }

   public final boolean isEmpty() {
      return head == tail;
   }

   public final boolean isFull() {
      return size() == capacity;
   }

   public final int size() {
      // When tail has wrapped behind head, the array length is added back, e.g. length 5, head 3,
      // tail 1 gives 3 items.
      if (head <= tail) {
         return tail - head;
      } else {
         return tail - head + items.length;
      }
   }

   public final Object get(int i) {
      
      // i counts from head and wraps once, e.g. length 5, head 4, i 2 reads slot 1. i is checked
      // against the array length, not against size().
      int index = head + i;
      if (index >= items.length) {
         index -= items.length;
      }
      if (index < 0 || index >= items.length) {
         throw new IndexOutOfBoundsException("wan" + index + ", "
               + items.length + ", n=" + i
               + ", count=" + size() + ", cap=" + capacity
               + ", t=" + head + ", h=" + tail);
      }
      try {
         return items[index];
      } catch (RuntimeException e) {
         throw new IllegalArgumentException("wan" + index + ", "
               + items.length + ", n=" + i
               + ", count=" + size() + ", cap=" + capacity, e);
      }
      
   }

   /**
    * Resets both indices; the preallocated objects stay for reuse.
    */
   public final void clear() {
      tail = 0;
      head = 0;
   }
}
