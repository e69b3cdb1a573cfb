/*
 * Holds device API-level flags computed once at class load, plus shared random generators and
 * small helpers for reading device info and picking bounded numbers.
 */
package app.game;

import dk.lantevik.util.XorShiftRandom;

import android.os.Build;

import java.lang.reflect.Field;

public final class BuildFlags {
	public final static int SDK_INT = Integer.parseInt(Build.VERSION.SDK);
	public final static boolean supportsApi4 = isApiLevelAtLeast(4);
	public final static boolean supportsApi5 = isApiLevelAtLeast(5);
	public final static boolean supportsApi8 = isApiLevelAtLeast(8);
	public final static boolean supportsApi10 = isApiLevelAtLeast(10);
	public static XorShiftRandom sharedRandom = new XorShiftRandom();
	public static MersenneTwister mersenneRandom = new MersenneTwister(System.nanoTime());

	public static String getManufacturer() {
		if (!supportsApi4) {
			return "UnknownApi3";
		} else {
			String manufacturer = "Unknown";
			try {
				// Read reflectively; any exception leaves the fallback "Unknown".
				Field specField = android.os.Build.class.getField("MANUFACTURER");
				manufacturer = (String) specField.get(null);
			} catch (Exception t) {
			}
			return manufacturer;
		}
	}

	/**
	 * For non-negative randomNumber the result lies in [lowerBound, upperBound]. For bounds 2 and
	 * 5, range is 7 and middle is 3, so 10 gives |3-3|=0 and the result 2, while 6 gives |6-3|=3
	 * and the result 5. Offset 0 occurs for one residue, each other offset for two.
	 */
	public static int randomInRange(int lowerBound, int upperBound, long randomNumber) {
		int range = ((upperBound - lowerBound) * 2) + 1;
		int middle = range / 2;
		int offset = (int) Math.abs(randomNumber % range - middle);
		return offset + lowerBound;
	}

	private static boolean isApiLevelAtLeast(int apiLevel) {
		return Integer.parseInt(Build.VERSION.SDK) >= apiLevel;
	}
}
