/*
 * Darkens the screen's top and bottom edges with one texture held in a static field. The first
 * instance builds that texture through a GradientBitmapProvider, which calls buildBackground. Each
 * update emits the texture at the origin with priority 200.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

public final class BackgroundEffect extends Effect {
	private static final int textureKey = TextureFactory.newKey();
	/**
	 * Rebuilt only when it is missing or its bitmap is null, so later instances' sizes and ratios
	 * are ignored.
	 */
	private static Texture sharedTexture;

	/**
	 * The bitmap is rounded up in size (to powers of two); bands are dark at the top and
	 * bottom edges and fade to clear toward the middle.
	 */
	static Bitmap buildBackground(int screenWidth, int screenHeight, float edgeRatio, float blendRatio) {
		// Only the screen-sized part is painted; the rest of the power-of-two bitmap stays
		// transparent.
		Bitmap bg = BitmapUtils.createBitmap(Tolerance.nextPowerOfTwo(screenWidth), Tolerance.nextPowerOfTwo(screenHeight), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bg);
		BitmapUtils.disableCanvasDensity(canvas);
		// Example: height 480, edge 0.1 and blend 0.2 give edge 48 and blend 96. Rows 0–48 and
		// 432–480 then hold alpha 102, and bands 48–144 and 336–432 fade to 0 toward the middle.
		int edgeHeight = (int) (screenHeight * edgeRatio);
		int blendHeight = (int) (screenHeight * blendRatio);
		drawGradientBand(canvas, new Rect(0, 0, screenWidth, edgeHeight), 102, 102);
		drawGradientBand(canvas, new Rect(0, edgeHeight, screenWidth, edgeHeight + blendHeight), 102, 0);
		drawGradientBand(canvas, new Rect(0, screenHeight - edgeHeight - blendHeight, screenWidth, screenHeight - edgeHeight), 0, 102);
		drawGradientBand(canvas, new Rect(0, screenHeight - edgeHeight, screenWidth, screenHeight), 102, 102);
		return bg;
	}

	public BackgroundEffect(GameContext game, int screenWidth, int screenHeight, float edgeRatio, float blendRatio) {
		super(game);
		if (sharedTexture == null || sharedTexture.bitmap == null) {
			GradientBitmapProvider provider = new GradientBitmapProvider(screenWidth, screenHeight, edgeRatio, blendRatio);
			sharedTexture = Globals.layerA.createTexture(textureKey, provider);
		}
	}

	static void drawGradientBand(Canvas canvas, Rect bounds, int alphaStart, int alphaEnd) {
		// All three channels of black are 0, so only alpha varies: the top edge gets alphaStart
		// and the bottom edge gets alphaEnd.
		int r = Color.red(Color.BLACK);
		int g = Color.green(Color.BLACK);
		int b = Color.blue(Color.BLACK);
		int[] colors = new int[] {
		Color.argb(alphaStart, r, g, b),
				Color.argb(alphaEnd, r, g, b)
		};
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gradient.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		gradient.draw(canvas);
	}

	@Override
	public final void update() {
		DrawableBitmap d = (DrawableBitmap) Globals.spritePools.bitmapPool.obtain();
		d.setTexture(sharedTexture);
		Globals.particlePool.emit(d, 0.0f, 0.0f, 200);
	}
}
