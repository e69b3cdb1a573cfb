/*
 * Passes a density to CanvasChanger only on API 4 or later; older platforms leave the canvas
 * untouched.
 */
package dk.lantevik.androidapi4;

import android.graphics.Canvas;

import app.game.BuildFlags;

public class CanvasSdk4 {
    public static void setDensity(final Canvas canvas, final int density) {
    	if(BuildFlags.SDK_INT >= 4) CanvasChanger.setDensity(canvas, density);
    }
}
