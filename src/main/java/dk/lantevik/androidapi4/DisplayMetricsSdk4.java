/*
 * Reads and writes DisplayMetrics.densityDpi on API 4 or later and defines the low, medium and
 * high density values in dpi.
 */
package dk.lantevik.androidapi4;

import android.annotation.TargetApi;
import android.util.DisplayMetrics;

import app.game.BuildFlags;

public class DisplayMetricsSdk4 {
    public static final int DENSITY_LOW = 120;
    public static final int DENSITY_MEDIUM = 160;
    public static final int DENSITY_DEFAULT = DENSITY_MEDIUM;
    /**
     * Integer math runs left to right: 160 * 3 = 480, then 480 / 2 = 240.
     */
    public static final int DENSITY_HIGH = DENSITY_MEDIUM * 3/2;
    
    public static int getDensityDpi(final DisplayMetrics display) {
    	// Below API 4 this returns 0 instead of a density, and setDensityDpi does nothing.
    	return BuildFlags.SDK_INT >= 4 ? DisplayMetricsSdk4Inner.getDensityDpi(display) : 0;
    }

    public static void setDensityDpi(final DisplayMetrics display, final int density) {
    	if(BuildFlags.SDK_INT >= 4) DisplayMetricsSdk4Inner.setDensityDpi(display, density);
    }

    /**
     * Holds the API 4 densityDpi field, so older platforms never load it.
     */
    @TargetApi(4)
    static class DisplayMetricsSdk4Inner {

    	public static int getDensityDpi(final DisplayMetrics display) {
    		return display.densityDpi;
    	}

    	public static void setDensityDpi(final DisplayMetrics display, final int density) {
    		display.densityDpi = density;
    	}
    }
}
