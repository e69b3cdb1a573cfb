/*
 * Records display and drawing-surface sizes and density in static fields for global use. Each size
 * is stored with the longer side as width, so readers get landscape-oriented values whatever the
 * device rotation. The getters throw IllegalStateException until the matching initScreenSize or
 * setSurfaceSize call has run.
 */
package app.game;

import android.util.DisplayMetrics;
import android.view.Display;

public final class ScreenInfo {
	public static Dimensions screenSize = new Dimensions(); //Real screen size
	public static Dimensions surfaceSize = new Dimensions();
	public static float density = 1.0f;
	public static volatile boolean screenSizeSet = false;
	private static volatile boolean surfaceSizeSet;

	/**
	 * Reads the display metrics once, then publishes the sorted size and density before setting
	 * the volatile flag that the getters check.
	 */
	public static synchronized void initScreenSize(Display display) {

		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int width = metrics.widthPixels; 
		int height = metrics.heightPixels;

		storeSorted(width, height, screenSize);
		density = metrics.density;
		screenSizeSet = true;
	}
	
	public static synchronized void setSurfaceSize(int width, int height) {
		storeSorted(width, height, surfaceSize);
		surfaceSizeSet = true;
	}
	
	// The larger value always goes to width, the smaller to height
	private static void storeSorted(int width, int height, Dimensions dimensions) {
		if (width > height) {
			dimensions.width = width;
			dimensions.height = height;
		} else {
			dimensions.height = width;
			dimensions.width = height;
		}
	}
	
	public static void requireScreenSize() {
		if (!screenSizeSet)
			throw new IllegalStateException("DisplayMetricsManager not initialised yet");
	}
	
	private static void requireSurfaceSize() {
		if (!surfaceSizeSet)
			throw new IllegalStateException("DisplayMetricsManager not initialised yet");
	}
	
	public static int getScreenWidth() {
		requireScreenSize();
		return screenSize.width;
	}
	
	public static int getScreenHeight() {
		requireScreenSize();
		return screenSize.height;
	}
	
	public static int getSurfaceWidth() {
		requireSurfaceSize();
		return surfaceSize.width;
	}
	
	public static int getSurfaceHeight() {
		requireSurfaceSize();
		return surfaceSize.height;
	}
	
	/**
	 * The density field defaults to 1.0, but this getter still refuses to answer until
	 * initScreenSize has run.
	 */
	public static float getDensity() {
		requireScreenSize();
		return density;
	}
}
