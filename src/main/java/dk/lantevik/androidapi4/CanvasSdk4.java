package dk.lantevik.androidapi4;

import android.graphics.Canvas;

import app.game.SdkVersion;

public class CanvasSdk4 {
    /**
     * Below API 4 canvas density is left unchanged.
     */
    public static void setDensity(final Canvas canvas, final int density) {
    	if(SdkVersion.SDK_INT >= 4) CanvasSdk4$Inner.setDensity(canvas, density);
    }
}
