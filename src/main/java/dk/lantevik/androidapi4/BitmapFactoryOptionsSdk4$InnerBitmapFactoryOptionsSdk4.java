package dk.lantevik.androidapi4;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;

/**
 * Holds the API 4 inScaled option, so older platforms never load it.
 */
@TargetApi(4)
class BitmapFactoryOptionsSdk4$InnerBitmapFactoryOptionsSdk4 {

	public static void setInScaled(final BitmapFactory.Options options, final boolean val) {
		options.inScaled = val;
	}
}
