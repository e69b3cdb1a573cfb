/*
 * Holds three display density values as compile-time int constants.
 */
package dk.lantevik.androidapi9;

public class DisplayMetricsSdk9 {
	public final static int DENSITY_TV = 213;
	public final static int DENSITY_XHIGH = 320;
	public final static int DENSITY_XXHIGH = 480;
}
