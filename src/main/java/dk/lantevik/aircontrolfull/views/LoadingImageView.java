/*
 * Draws a loading bitmap at the top of the view, centred horizontally, choosing one of three
 * drawables by view height. onSizeChanged picks the resource id, and draw fetches the bitmap
 * through AppInfo.getBitmap each time. When BuildFlags.supportsApi4 is set, the canvas density is
 * first set to DENSITY_NONE by reflection so the bitmap is not rescaled for screen density. Any
 * lookup or invocation failure is logged and drawing continues.
 */
package dk.lantevik.aircontrolfull.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.game.AppInfo;
import app.game.BuildFlags;
import dk.lantevik.aircontrolfull.R;

public class LoadingImageView extends View {

	/**
	 * Stays 0 until onSizeChanged sees a nonzero size.
	 */
	private int imageId;

	public LoadingImageView(final Context context) {
		super(context);
	}

	public LoadingImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingImageView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(final Canvas canvas) {

		super.draw(canvas);
		final Bitmap bitmap = AppInfo.getBitmap(imageId);

		if (BuildFlags.supportsApi4) {
			try {
				final Method m = canvas.getClass().getMethod("setDensity", new Class[] { int.class });
				m.invoke(canvas, new Integer(Bitmap.DENSITY_NONE));
			} catch (final SecurityException e) {
				Log.e("Lantevik", "Unable to get method setDensity on canvas", e);
			} catch (final IllegalArgumentException e) {
				Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
			} catch (final IllegalAccessException e) {
				Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
			} catch (final InvocationTargetException e) {
				Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
			} catch (final NoSuchMethodException e) {
				Log.e("Lantevik", "Unable to invoke setDensity on Canvas", e);
			}
		}
		
		// For example, a 480-wide view with a 312-wide bitmap gives x 84; a view narrower than the
		// bitmap gives a negative x and clips both sides.
		canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, 0, null);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != 0 && h != 0) {
			// Below 270 takes the smallest image, 270 to 359 the middle one, and 360 or more the
			// largest; for example, a height of 320 selects the 247x240 image.
			if (h < 270)
				imageId = R.drawable.loading_234x130;
			else if (h < 360)
				imageId = R.drawable.loading_247x240;
			else
				imageId = R.drawable.loading_312x300;
		}
	}
}
