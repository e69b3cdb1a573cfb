/*
 * Holds one screen orientation value as a compile-time int constant.
 */
package dk.lantevik.androidapi9;

public class ActivityInfoSdk9 {
	public final static int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;

}
