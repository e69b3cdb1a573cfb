package app.game;

import java.util.Arrays;

/**
 * This class provides a range of utility functions for comparing and clamping numbers
 */
public final class Tolerance {
	/**
	 * The comparison is strict, so a distance exactly equal to tolerance is not within, and a zero
	 * tolerance never matches.
	 */
	public final static boolean isWithin(float v, float c, float tolerance) {
		float dist = v - c;
		if (dist >= 0) {
			return dist < tolerance;
		}
		return -dist < tolerance;
	}

	/**
	 * Bounds given in reverse order are swapped, so clamp(5, 10, 0) returns 5 and clamp(12, 10, 0)
	 * returns 10.
	 */
	public final static int clamp(int clampThis, int min, int max) {
		if (min <= max) {
			if (clampThis < min) {
				clampThis = min;
			} else if (clampThis > max) {
				clampThis = max;
			}
		} else {
			clampThis = clamp(clampThis, max, min);
		}
		return clampThis;
	}

	public final static float clampFloat(float clampThis, float min, float max) {
		if (min <= max) {
			if (clampThis < min) {
				clampThis = min;
			} else if (clampThis > max) {
				clampThis = max;
			}
		} else {
			clampThis = clampFloat(clampThis, max, min);
		}
		return clampThis;
	}

	/**
	 * Sorts validValues in place.
	 * 
	 * @return the nearest valid value
	 */
	public final static float nearestValue(float value, float[] validValues) {
		// The caller's array is reordered. An empty array throws ArrayIndexOutOfBoundsException on
		// the first read.
		Arrays.sort(validValues);
		float distance = Math.abs(validValues[0] - value);
		int idx = 0;
		for (int i = 1; i < validValues.length; i++) {
			float cdistance = Math.abs(validValues[i] - value);
			// Strict less-than keeps the first of two equally close values, which after sorting is
			// the smaller one.
			if (cdistance < distance) {
				idx = i;
				distance = cdistance;
			}
		}
		return validValues[idx];
	}

	/**
	 * @return true if lowerBound<=value<=upperBound
	 */
	public static boolean inRange(float value, float lowerBound, float upperBound) {
		return (value >= lowerBound && value <= upperBound);
	}

	/**
	 * @return true if value is a power of two greater than one
	 */
	public static boolean isPowerOfTwo(int value) {
		// 1 is rejected even though it is 2^0; 0 and negative values also return false.
		return (value > 1 && (((value - 1) & value) == 0));
	}

	/**
	 * @return the next power of two or the same value if it is a power of two (at least 2)
	 */
	public static int nextPowerOfTwo(int value) {
		if (value < 2) {
			value = 2;
		}
		// Decrementing first keeps exact powers unchanged: 8 becomes 7, spreads to 7, then 8; 9
		// becomes 8, spreads to 15, then 16.
		value--;
		value |= value >> 1; // handle 2 bit numbers
		value |= value >> 2; // handle 4 bit numbers
		value |= value >> 4; // handle 8 bit numbers
		value |= value >> 8; // handle 16 bit numbers
		value |= value >> 16; // handle 32 bit numbers
		value++;
		return value;
	}
}
