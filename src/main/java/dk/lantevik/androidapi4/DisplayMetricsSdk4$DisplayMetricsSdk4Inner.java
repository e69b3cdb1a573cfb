package dk.lantevik.androidapi4;

import android.annotation.TargetApi;
import android.util.DisplayMetrics;

/**
 * Holds the API 4 densityDpi field, so older platforms never load it.
 */
@TargetApi(4)
class DisplayMetricsSdk4$DisplayMetricsSdk4Inner {

	public static int getDensityDpi(final DisplayMetrics display) {
		return display.densityDpi;
	}

	public static void setDensityDpi(final DisplayMetrics display, final int density) {
		display.densityDpi = density;
	}
}
