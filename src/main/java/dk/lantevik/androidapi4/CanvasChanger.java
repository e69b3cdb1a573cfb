/*
 * Static helper that passes a density straight to Canvas.setDensity.
 */
package dk.lantevik.androidapi4;

import android.graphics.Canvas;

public class CanvasChanger
{
	public static void setDensity(Canvas canvas, int density)
	{
		canvas.setDensity(density);
	}
}
