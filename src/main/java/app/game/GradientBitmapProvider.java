package app.game;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Creates the background bitmap for the cache with the sizes given at construction; the create
 * arguments are ignored.
 */
final class GradientBitmapProvider implements TextureBitmapProvider {
	private final int width;
	private final int height;
	/**
	 * These hold the edge and blend ratios, not alpha values.
	 */
	private final float topAlpha;
	private final float bottomAlpha;

	public GradientBitmapProvider(int width, int height, float topAlpha, float bottomAlpha) {
		this.width = width;
		this.height = height;
		this.topAlpha = topAlpha;
		this.bottomAlpha = bottomAlpha;
	}

	public final Bitmap getBitmap(Context context, int screenWidth, boolean maintainSize) {
		return BackgroundEffect.buildBackground(this.width, this.height, this.topAlpha, this.bottomAlpha);
	}
}
