/*
 * Rebuilds the edge-gradient background from the sizes and ratios given at construction, ignoring
 * the arguments passed to getBitmap. BackgroundEffect hands it to the texture layer when the
 * shared texture is missing.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;

final class GradientBitmapProvider implements TextureBitmapProvider {
	private final int width;
	private final int height;
	private final float edgeRatio;
	private final float blendRatio;

	public GradientBitmapProvider(int width, int height, float edgeRatio, float blendRatio) {
		this.width = width;
		this.height = height;
		this.edgeRatio = edgeRatio;
		this.blendRatio = blendRatio;
	}

	public final Bitmap getBitmap(Context context, int screenWidth, boolean maintainSize) {
		return BackgroundEffect.buildBackground(this.width, this.height, this.edgeRatio, this.blendRatio);
	}
}
