package dk.lantevik.androidapi4;

import android.graphics.BitmapFactory;

import app.game.BuildFlags;

public class BitmapFactoryOptionsSdk4 {
    /**
     * Below API 4 the option is left as it is.
     */
    public static void setInScaled(final BitmapFactory.Options options, final boolean val) {
    	if(BuildFlags.SDK_INT >= 4) BitmapFactoryOptionsSdk4$InnerBitmapFactoryOptionsSdk4.setInScaled(options, val);
    }
}
