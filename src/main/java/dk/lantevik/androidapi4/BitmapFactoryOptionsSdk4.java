/*
 * Sets the inScaled decode option on API 4 or later through an annotated inner class; on older
 * platforms the options object is left as it was.
 */
package dk.lantevik.androidapi4;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;

import app.game.BuildFlags;

public class BitmapFactoryOptionsSdk4 {
    public static void setInScaled(final BitmapFactory.Options options, final boolean val) {
    	if(BuildFlags.SDK_INT >= 4) InnerBitmapFactoryOptionsSdk4.setInScaled(options, val);
    }

    /**
     * Holds the API 4 inScaled option, so older platforms never load it.
     */
    @TargetApi(4)
    static class InnerBitmapFactoryOptionsSdk4 {

    	public static void setInScaled(final BitmapFactory.Options options, final boolean val) {
    		options.inScaled = val;
    	}
    }
}
