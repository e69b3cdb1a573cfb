/*
 * Supplies texture bitmaps scaled by a fixed factor. The inputCoords flag picks one of two
 * BitmapUtils loaders, and the context argument is ignored.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;

final class ScaledBitmapProvider implements TextureBitmapProvider {
	private final float scale;

	public ScaledBitmapProvider(float scale) {
		this.scale = scale;
	}

	@Override
	public final Bitmap getBitmap(Context context, int id, boolean inputCoords) {
		 return inputCoords ? BitmapUtils.decodeScaled(id, scale) : BitmapUtils.loadScaledResource(id, scale);
	}
}
