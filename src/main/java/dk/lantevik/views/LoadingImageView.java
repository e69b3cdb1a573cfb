/*
 * Picks a loading image when the view gets a non-zero size: the HD image when the isHdVersion
 * resource is true, otherwise by exact view height. It then loads, draws and recycles that image
 * on every draw call. The image is drawn unscaled and centered when its height matches the view,
 * and stretched to the view otherwise.
 */
package dk.lantevik.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.game.BitmapUtils;
import app.game.BuildFlags;

import dk.lantevik.aircontrolfull.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Draws a loading image chosen by the HD build flag and the view height.
 */
public class LoadingImageView extends SimpleLoadingImageView {
	private final Context context;
	private int viewHeight;
	private int viewWidth;
	/**
	 * Stays 0 until the first non-zero size change sets a resource.
	 */
	private int imageResource;
	
	public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LoadingImageView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
		if (newWidth != 0 && newHeight != 0) {
			viewHeight = newHeight;
			viewWidth = newWidth;
			final boolean hdBuild = context.getResources().getBoolean(R.bool.isHdVersion);
			if (hdBuild) {
				imageResource = R.raw.loadingimage_hd;
			}
			else {
				// SD build of the app
				if (viewHeight == 240) {
					imageResource = R.raw.loadingimage_240;
				}
				else if (viewHeight == 320) {
					imageResource = R.raw.loadingimage_320;
				}
				else {
					imageResource = R.raw.loadingimage_480;
				}
			}
		}
	}
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		final Bitmap loadingImageBitmap;
		// The bitmap is decoded again on every draw and recycled at the end of the same call.
		loadingImageBitmap = BitmapUtils.loadResource(context.getResources(), imageResource);

		// reset the canvas density to 0 through reflection
		if (BuildFlags.supportsApi4) { 
			try {
				// If the reflective call fails, the error is logged and drawing continues with the
				// canvas density unchanged.
				Method method = canvas.getClass().getMethod("setDensity", int.class);
				method.invoke(canvas, Bitmap.DENSITY_NONE);
			} catch (SecurityException e) {
				android.util.Log.e("PriveMex", "Unable to get method setDensity on canvas", e);
			} catch (IllegalArgumentException e) {
				android.util.Log.e("PriveMex", "Unable to invoke setDensity on Canvas", e);
			} catch (IllegalAccessException e) {
				android.util.Log.e("PriveMex", "Unable to invoke setDensity on Canvas", e);
			} catch (InvocationTargetException e) {
				android.util.Log.e("PriveMex", "Unable to invoke setDensity on Canvas", e);
			} catch (NoSuchMethodException e) {
				android.util.Log.e("PriveMex", "Unable to invoke setDensity on Canvas", e);
			}
		}
		
		final Paint paint = new Paint();
		paint.setDither(true);
		// Example: a 400x320 view and a 480x320 bitmap give x = (400-480)/2 = -40, which crops 40
		// px on each side. The division is integer division before the conversion to float.
		if (viewHeight == loadingImageBitmap.getHeight() && viewWidth <= loadingImageBitmap.getWidth()) {
			canvas.drawBitmap(loadingImageBitmap, (getWidth() - loadingImageBitmap.getWidth()) / 2, 0f, paint);
		}
		else {
			if (BuildFlags.supportsApi10) {
				// smooth the scaled image
				paint.setFilterBitmap(true);
			}
			final Matrix matrix = new Matrix();
			// The two axes are scaled separately, so the aspect ratio changes whenever the view
			// and the bitmap have different proportions.
			float factorX = (float) viewWidth / (float) loadingImageBitmap.getWidth();
			float factorY = (float) viewHeight / (float) loadingImageBitmap.getHeight();
			matrix.setScale(factorX, factorY);
			canvas.drawBitmap(loadingImageBitmap, matrix, paint);
		}
		loadingImageBitmap.recycle();
	}
}
