/*
 * Shows a help image scaled to fit the view height and centered horizontally, with an optional
 * overlay on the lower half and dark gradient bands at the top and bottom edges so text stays
 * readable. Everything is composed into one cached bitmap that is set as the view background. The
 * image is rendered on setImage, on a non-zero size change and when focus returns; losing focus
 * clears the background and frees the bitmap. Out-of-memory errors in the focus and size callbacks
 * are passed to CrashHandler.
 */
package dk.lantevik.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.game.Globals;
import app.game.BitmapUtils;
import app.game.CrashHandler;

public class HelpImageView extends View {
	/**
	 * Stays 0 until onSizeChanged reports a non-zero size; renderImage draws nothing while either
	 * side is 0.
	 */
	private int viewWidth;
	private int viewHeight;
	private Bitmap cachedBitmap;
	private int overlayResource;
	private int imageResource;
	private boolean hasOverlay;
	private boolean imageSet;
	private final Context context;

	public HelpImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public HelpImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public HelpImageView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void onWindowFocusChanged (boolean hasWindowFocus) {
		try {
			super.onWindowFocusChanged(hasWindowFocus);
			if (!hasWindowFocus) {
				// The background is cleared before the bitmap is recycled, so the drawable is
				// never left holding a recycled bitmap.
				setBackgroundDrawable(null);
				recycleBitmap();
			}
			else {
				// the focus was regained
				renderImage();
			}
		}
		catch (OutOfMemoryError e) {
			// Uses the view's own context when it is an Activity, and otherwise Globals.activity.
			Activity activity = context instanceof Activity ? (Activity) context : Globals.activity;
			CrashHandler.handleOutOfMemory(e, activity);
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	private void recycleBitmap() {
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	/**
	 * Shows the image with the specified resource id
	 * 
	 * @param resourceId
	 */
	public void setImage(int resourceId) {
		imageResource = resourceId;
		hasOverlay = false;
		imageSet = true;
		renderImage();
	}

	/**
	 * Shows the specified image resource id and an overlay image resource id
	 * 
	 * @param resourceId
	 * @param overlayResourceId
	 */
	public void setImage(int resourceId, int overlayResourceId) {
		imageResource = resourceId;
		imageSet = true;
		overlayResource = overlayResourceId;
		hasOverlay = true;
		renderImage();
	}

	private void renderImage() {
		// setImage called before layout only stores the ids; the render happens on the later
		// onSizeChanged call.
		if (imageSet && viewWidth != 0 && viewHeight != 0) {
			int resourceId = imageResource;
			int width = viewWidth;
			int height = viewHeight;
			// recycle old bitmap
			recycleBitmap();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options = BitmapUtils.disableDensityScaling(options);
			final Bitmap tempBitmap = BitmapUtils.decodeResourceWith(context.getResources(), resourceId, options);

			// RGB_565 has no alpha channel, so areas the image does not cover stay opaque.
			cachedBitmap = BitmapUtils.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas imageCanvas = new Canvas(cachedBitmap);
			// Scales the image to fit the height. Example: a 800x480 view and a 400x320 image give
			// factor 1.5, a scaled width of 600 and offsetX (800-600)/2 = 100. A wider image gets
			// a negative offset and is cropped on both sides.
			final float factor = (float) height / tempBitmap.getHeight();
			final float offsetX = (width - tempBitmap.getWidth() * factor) / 2f;
			final float offsetY = 0;
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			imageCanvas.drawBitmap(tempBitmap, createImageMatrix(offsetX, offsetY, factor, factor), paint);
			tempBitmap.recycle();

			Canvas helpCanvas = new Canvas(cachedBitmap);
			if (hasOverlay) {
				final float overlayXOffset = 0;
				final float overlayYOffset = height / 2;
				final float initialOverlayHeight = 480;
				final float requiredOverlayHeight = height;
				// The overlay is scaled as if its source were 480 px tall. For a height of 800 the
				// factor is about 1.667, so a 480 px overlay becomes the full view height and,
				// drawn from the middle, shows only its upper half.
				final float overlayFactor = requiredOverlayHeight / initialOverlayHeight;
				
				final Bitmap overlayBitmap = BitmapUtils.decodeResourceWith(context.getResources(), overlayResource, options);
				helpCanvas.drawBitmap(overlayBitmap, createImageMatrix(overlayXOffset, overlayYOffset, overlayFactor, overlayFactor), null);
				overlayBitmap.recycle();
			}


			// add gradients for text visibility
			final Rect topRect = new Rect(0, 0, width, height / 8);
			// 153 of 255 is 60% black. The top eighth is solid, the second eighth fades to clear,
			// and the bottom two eighths mirror this. For a height of 480 the bands are 0-60,
			// 60-120, 360-420 and 420-480.
			drawGradientBand(helpCanvas, topRect, 153, 153);
			final Rect topRect2 = new Rect(0, height / 8, width, 2 * height / 8);
			drawGradientBand(helpCanvas, topRect2, 153, 0);

			final Rect bottomRect2 = new Rect(0, 6 * height / 8, width, 7 * height / 8);
			drawGradientBand(helpCanvas, bottomRect2, 0, 153);
			final Rect bottomRect = new Rect(0, 7 * height / 8, width, height);
			drawGradientBand(helpCanvas, bottomRect, 153, 153);

			setBackgroundDrawable(new BitmapDrawable(cachedBitmap));

			invalidate();
		}
	}
	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth,
			int oldHeight) {
		try {
			super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
			if (newWidth != 0 && newHeight != 0) {
				this.viewWidth = newWidth;
				this.viewHeight = newHeight;
				renderImage();
			}
			// The collector is requested after every size change, even one to zero size.
			System.gc();
		}catch (OutOfMemoryError e) {
			Activity activity = context instanceof Activity ? (Activity) context : Globals.activity;
			CrashHandler.handleOutOfMemory(e, activity);
		}
	}
	/**
	 * Scale is applied first, then translation, so the offsets are destination pixels and are not
	 * scaled.
	 */
	private static Matrix createImageMatrix(final float xOffset,
			final float yOffset, final float factorX, final float factorY) {
		Matrix m = new Matrix();
		m.reset();
		m.setScale(factorX, factorY);
		m.postTranslate(xOffset, yOffset);
		return m;
	}

	/**
	 * Fills destRect with black that fades vertically from topAlpha to bottomAlpha.
	 */
	private static void drawGradientBand(Canvas canvas, Rect destRect,
			int topAlpha, int bottomAlpha) {
		final int topColor = Color.argb(topAlpha, Color.red(Color.BLACK),
				Color.green(Color.BLACK), Color.blue(Color.BLACK));
		final int bottomColor = Color.argb(bottomAlpha, Color.red(Color.BLACK),
				Color.green(Color.BLACK), Color.blue(Color.BLACK));
		int[] colors = { topColor, bottomColor };
		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, colors);
		gradientDrawable.setBounds(destRect.left, destRect.top, destRect.right,
				destRect.bottom);
		gradientDrawable.draw(canvas);
	}
}
