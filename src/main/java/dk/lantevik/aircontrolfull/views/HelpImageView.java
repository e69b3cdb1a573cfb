/*
 * Builds a help-screen background bitmap and installs it as the view's background drawable. The
 * image is scaled to the view height and centred horizontally, an optional overlay is drawn over
 * the lower half, and translucent black bands darken the top and bottom edges. The background is
 * rebuilt when an image arrives after a nonzero size is known, or when the size changes while an
 * image is present, so either order works. The overlay must be set before those triggers to be
 * included.
 */
package dk.lantevik.aircontrolfull.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class HelpImageView extends View {

	private Bitmap image, overlay;
	private int width, height;

	public HelpImageView(final Context context) {
		super(context);
	}

	public HelpImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public HelpImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * The scale comes from height alone, so wider results are cropped at both sides: a 400x300
	 * image into 320x480 gives scale 1.6, drawn width 640 and tweakX -160. The RGB_565 target has
	 * no alpha channel.
	 */
	private Bitmap scaleBitmap(final Bitmap bitmap, final int toWidth, final int toHeight) {
		final Bitmap ret = Bitmap.createBitmap(toWidth, toHeight, Bitmap.Config.RGB_565);
		final Canvas c = new Canvas(ret);
		final float bitmapScale = toHeight / (float) bitmap.getHeight();
		final float w = bitmap.getWidth() * bitmapScale;
		final float tweakX = (toWidth - w) / 2;
		final Paint paint = new Paint();
		paint.setFilterBitmap(true);
		c.drawBitmap(bitmap, createMatrix(tweakX, 0, bitmapScale, bitmapScale), paint);
		return ret;
	}

	public static Matrix createMatrix(final float transX, final float transY, final float scaleX, final float scaleY) {
		final Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setScale(scaleX, scaleY);
		matrix.postTranslate(transX, transY);
		return matrix;
	}

	private static void drawGradient(final Canvas canvas, final Rect r, final int color, final int topA, final int bottomA) {
		final int[] colors = { Color.argb(topA, Color.red(color), Color.green(color), Color.blue(color)),
				Color.argb(bottomA, Color.red(color), Color.green(color), Color.blue(color)) };
		final GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gradient.setBounds(r.left, r.top, r.right, r.bottom);
		gradient.draw(canvas);
	}

	private void buildBackground(final int width, final int height) {
		final Bitmap background = scaleBitmap(image, width, height);
		final Canvas canvas = new Canvas(background);
		if (overlay != null) {
			// The overlay is sized against a 480-pixel reference height and starts at mid-height;
			// for example, a height of 960 doubles it and places it at y 480.
			final float scale = height / 480f;
			canvas.drawBitmap(overlay, createMatrix(0, height / 2, scale, scale), null);
		}

		// Alpha 102 of 255 is solid across the outer eighths and fades to zero over the next
		// eighth inward, leaving the band from 2/8 to 6/8 of the height undarkened.
		drawGradient(canvas, new Rect(0, 0, width, height / 8), Color.BLACK, 102, 102);
		drawGradient(canvas, new Rect(0, height / 8, width, 2 * height / 8), Color.BLACK, 102, 0);
		drawGradient(canvas, new Rect(0, 6 * height / 8, width, 7 * height / 8), Color.BLACK, 0, 102);
		drawGradient(canvas, new Rect(0, 7 * height / 8, width, height), Color.BLACK, 102, 102);

		this.setBackgroundDrawable(new BitmapDrawable(background));
	}

	public void setOverlay(final Bitmap bitmap) {
		overlay = bitmap;
	}

	public void setImage(final Bitmap bitmap) {
		image = bitmap;
		
		// Without a nonzero size the build waits for onSizeChanged.
		if (width != 0 && height != 0 && image != null) {
			 buildBackground(width,height);
			invalidate();
		}
	}

	/**
	 * Drops only the image reference; the background already installed stays in place.
	 */
	public void clear() {
		image = null;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped, so width and height keep their last nonzero values.
		if (w != 0 && h != 0) {
			width = w;
			height = h;
			if (image != null)
				buildBackground(width,height);
		}
		System.gc();
	}

}
