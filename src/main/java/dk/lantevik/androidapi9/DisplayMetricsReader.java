/*
 * Exposes the platform's extra-high density constant under this class's own name.
 */
package dk.lantevik.androidapi9;

import android.util.DisplayMetrics;

public class DisplayMetricsReader
{

	public static final int DENSITY_XHIGH = DisplayMetrics.DENSITY_XHIGH;
}
