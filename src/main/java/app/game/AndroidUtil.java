/*
 * Wraps small Android and array helpers used across the game: memory checks, reflective array
 * growth, reordering of object lists, and direct buffer allocation. The helpers share no state
 * except one number formatter, so they can be called in any order.
 */
package app.game;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class AndroidUtil {
	private static final NumberFormat numberFormat = new DecimalFormat("#,###.###");

	/**
	 * Fills the caller's MemoryInfo in place and returns its low-memory flag.
	 */
	public static boolean isLowMemory(Activity activity, ActivityManager.MemoryInfo mi) {
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return mi.lowMemory;
	}

	/**
	 * Doubles the length, for example from 4 to 8. A zero-length array is returned unchanged,
	 * because 2*0 is not greater than 0.
	 */
	public static Object grow(Object existingArray) {
		int newLength = 2 * Array.getLength(existingArray);
		if (newLength > Array.getLength(existingArray)) {
			int oldLength = Array.getLength(existingArray);
			Class<?> componentType = existingArray.getClass().getComponentType();
			Object newArray = Array.newInstance(componentType, newLength);
			System.arraycopy(existingArray, 0, newArray, 0, oldLength);
			existingArray = newArray;
		}
		return existingArray;
	}

	/**
	 * Grows at most once per call, so the result can still be shorter than length when length is
	 * more than twice the current size.
	 */
	public static Object ensureCapacity(Object existingArray, int length) {
		if (Array.getLength(existingArray) < length) {
			existingArray = grow(existingArray);
		}
		return existingArray;
	}

	/**
	 * Searches by identity from index top down to 0, then exchanges the match with list[top].
	 * Throws if it finds no match.
	 */
	public static void swapToTop(Object[] list, Object item, int top) {
		for (int i = top; i >= 0; i--) {
			if (list[i] == item) {
				Object swap = list[i];
				list[i] = list[top];
				list[top] = swap;
				return;
			}
		}
		throw new RuntimeException("Object wasn't in list! List size: " + list.length + " top of list: " + top);
	}

	/**
	 * Index 0 is the destination here. Every entry below the match shifts up one slot, so with a,
	 * b, c and item c the list becomes c, a, b.
	 */
	public static void moveToTop(Object[] list, Object item, int top) {
		for (int i = top; i >= 0; i--) {
			if (list[i] == item) {
				Object swap = list[i];
				for (; i > 0; i--) {
					list[i] = list[i - 1];
				}
				list[0] = swap;
				return;
			}
		}
		throw new RuntimeException("Object wasn't in list! List size: " + list.length + " top of list: " + top);
	}

	public static ByteBuffer allocateDirectBuffer(int capacity) {
		try {
			return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
		} catch (OutOfMemoryError oom) {
			System.gc();
			System.gc();
			return ByteBuffer.allocateDirect(capacity).order(ByteOrder.nativeOrder());
		}
	}
}
