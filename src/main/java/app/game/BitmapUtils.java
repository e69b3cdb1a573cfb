/*
 * Loads, decodes and scales Android bitmaps, keeping pixels at their stored size. Each allocation
 * or decode is wrapped in a BitmapSupplier and passed to decodeWithRetry, which repeats it after
 * garbage collection. When BuildFlags.supportsApi4 is set, density scaling is switched off through
 * reflection on decode options and canvases. The static decodeOptions and sharedPaint are shared
 * by all callers without locking.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

/**
 * Not necessarily thread-safe in any way - may want to check-up on that
 * 
 */
public class BitmapUtils {

   /**
    * Shared options with density scaling off, used by DefaultResourceBitmapLoader; the static
    * block below prepares them once, when the class loads.
    */
   static final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
   static {
      disableDensityScaling(decodeOptions);
   }

   public static final Bitmap.Config highQualityConfig = Bitmap.Config.ARGB_8888;

   public static final Bitmap.Config lowMemoryConfig = Bitmap.Config.RGB_565;

   /**
    * Bitmap.getConfig can return null for formats without a public config. In that case the
    * fallback picks ARGB_8888 when the bitmap has alpha and RGB_565 otherwise.
    */
   public static Bitmap.Config getConfigOf(final Bitmap bitmap) {
      return bitmap.getConfig() == null ? (bitmap.hasAlpha() ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565)
            : bitmap.getConfig();
   }

   /**
    * Sets inScaled to false through reflection so decoded bitmaps keep their stored pixel size.
    * Reflection failures are only logged, and the same options object is returned for chaining.
    */
   public static BitmapFactory.Options disableDensityScaling(final BitmapFactory.Options options) {
      if (BuildFlags.supportsApi4) {
         try {
            options.getClass().getField("inScaled").set(options, false);
         } catch (SecurityException e) {
            Log.e(AppInfo.class.getSimpleName(), "Unable to get field inTargetDensity on BitmapFactory.Options", e);
         } catch (NoSuchFieldException e) {
            Log.e(AppInfo.class.getSimpleName(), "Unable to get field inTargetDensity on BitmapFactory.Options", e);
         } catch (IllegalArgumentException e) {
            Log.e(AppInfo.class.getSimpleName(), "Unable to set field value on inTargetDensity on BitmapFactory.Options", e);
         } catch (IllegalAccessException e) {
            Log.e(AppInfo.class.getSimpleName(), "Unable to set field value on inTargetDensity on BitmapFactory.Options", e);
         }
      }

      return options;
   }

   /**
    * Calls Canvas.setDensity(0) through reflection so drawing onto the canvas is not
    * density-scaled. Failures are logged and ignored, and the canvas is returned for chaining.
    */
   public static Canvas disableCanvasDensity(final Canvas canvas) {
      if (BuildFlags.supportsApi4) {
         try {
            canvas.getClass().getMethod("setDensity", int.class).invoke(canvas, 0);
         } catch (SecurityException e) {
            Log.e(BitmapUtils.class.getSimpleName(), "Unable to get method setDensity on canvas", e);
         } catch (IllegalArgumentException e) {
            Log.e(BitmapUtils.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
         } catch (IllegalAccessException e) {
            Log.e(BitmapUtils.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
         } catch (InvocationTargetException e) {
            Log.e(BitmapUtils.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
         } catch (NoSuchMethodException e) {
            Log.e(BitmapUtils.class.getSimpleName(), "Unable to invoke setDensity on Canvas", e);
         }
      }
      return canvas;
   }

   /**
    * Filtering, dithering Paint that drawScaledResource creates on first use and reuses
    * afterwards.
    */
   private static Paint sharedPaint;

   /**
    * Draws a scaled and translated copy of a drawable resource into a new
    * bitmap of the given size; the source bitmap is recycled.
    */
   public static Bitmap drawScaledResource(final int drawableResourceId,
         final float scaleX, final float scaleY,
         final int transX, final int transY,
         final int width, final int height,
         final Bitmap.Config config) {
      
      Bitmap source = AppInfo.getBitmap(drawableResourceId);
      if (sharedPaint == null) {
         sharedPaint = new Paint();
         sharedPaint.setFilterBitmap(true);
         sharedPaint.setDither(true);
      }

      // Scale is applied first and translation after it, so transX and transY are destination
      // pixels; e.g. scale 2 and translate (5,0) map source (10,10) to (25,20).
      Matrix matrix = new Matrix();
      matrix.reset();
      matrix.setScale(scaleX, scaleY);
      matrix.postTranslate(transX, transY);

      final Bitmap bitmap = createBitmap(width, height, 
            config != null ? config : Bitmap.Config.ARGB_8888);
      disableCanvasDensity(new Canvas(bitmap)).drawBitmap(source, matrix, sharedPaint);
      // After drawing, the source bitmap from AppInfo.getBitmap is recycled, and only the new
      // bitmap stays usable.
      source.recycle();
      return bitmap;
   }

   public static Bitmap loadScaledResource(final int drawableResourceId, final float scale) {
      Bitmap source = AppInfo.getBitmap(drawableResourceId);
      // assuming square pixels:
      int width = 1 + (int) (source.getWidth() * scale) + 1;
      int height = 1 + (int) (source.getHeight() * scale) + 1;

      // One pixel of padding lies on every side: a 30 by 20 source at scale 0.5 gives 17 by 12,
      // and the translate by 1 draws inside that border.
      final Bitmap bitmap = createBitmap(width, height, 
            Bitmap.Config.ARGB_8888);

      Canvas canvas = new Canvas(bitmap);

      Matrix matrix = new Matrix();
      matrix.reset();

      matrix.setScale(scale, scale);
      matrix.postTranslate(1f, 1f);

      canvas.drawBitmap(source, matrix, null);

      source.recycle();

      return bitmap;
   }

   public static Bitmap decodeScaled(final int id, final float scale) {
      final Bitmap bitmap = AppInfo.getBitmap(id);
      if (bitmap == null) {
         throw new IllegalStateException("bitmap was null");
      }
      // The casts truncate, e.g. 101 px at scale 0.5 gives 50 px.
      final int width = (int) (bitmap.getWidth() * scale);
      final int height = (int) (bitmap.getHeight() * scale);

      return decodeWithRetry(new ScaledBitmapLoader(bitmap, width, height, true));
   }

   /**
    * Tries the supplier up to three times: once, again after one System.gc, and finally after two.
    * An OutOfMemoryError on the third try reaches the caller, so suppliers must tolerate repeated
    * calls.
    */
   private static Bitmap decodeWithRetry(final BitmapSupplier supplier) {
      Bitmap bm;
      
      try {
         bm = supplier.create();
      } catch (OutOfMemoryError e) {
         Log.w("GameStudio", "Was out of memory, will retry bitmap allocation after GC: ", e);
         System.gc();
         try {
            bm = supplier.create();
         } catch (OutOfMemoryError e1) {
            Log.w("GameStudio", "Was STILL out of memory, will retry bitmap allocation after two GCs: ", e1);
            System.gc();
            System.gc();
            bm = supplier.create();
         }
      }
         
      
      return bm;
   }

   public static Bitmap createBitmap(final int width, final int height, final Bitmap.Config config) {
      
      return decodeWithRetry(new BitmapCreator(width, height, config));
   }

   /**
    * A null stream is rejected before decoding, and a stream BitmapFactory cannot decode gives a
    * null result that becomes IllegalArgumentException.
    */
   public static Bitmap decodeStream(final InputStream stream, final BitmapFactory.Options options) {
      if (stream == null) {
         throw new IllegalStateException("inputstream was null");
      }
      final Bitmap bm = decodeWithRetry(new StreamBitmapLoader(stream, null, options));
      if (bm == null) {
         throw new IllegalArgumentException("Stream decode decoded to a null bitmap");
      }
      return bm;
   }

   public static Bitmap decodeResourceWith(final Resources res, final int resourceId, final BitmapFactory.Options options) {
      if (res == null) {
         throw new IllegalStateException("Resources was null");
      }
      final Bitmap bm = decodeWithRetry(new ResourceBitmapLoader(res, resourceId, options));
      if (bm == null) {
         throw new BadInstallException("resource " + resourceId + " decoded to a null bitmap");
      }
      return bm;
   }

   /**
    * Decodes with the shared density-free options when supported, otherwise with platform
    * defaults; a null result raises BadInstallException.
    */
   public static Bitmap loadResource(final Resources res, final int resourceId) {
      if (res == null) {
         throw new IllegalStateException("Resources was null");
      }
      final Bitmap bm = decodeWithRetry(new DefaultResourceBitmapLoader(res, resourceId));
      if (bm == null) {
         throw new BadInstallException("resource " + resourceId + " decoded to a null bitmap");
      }
      return bm;
   }

   /**
    * Reads only the image size: with inJustDecodeBounds set, decodeResource allocates no pixels
    * and fills outWidth and outHeight on the returned options.
    */
   public static BitmapFactory.Options getResourceBounds(final Resources res, final int resourceId) {
      if (res == null) {
         throw new IllegalStateException("Resources was null");
      }
      final BitmapFactory.Options task = new BitmapFactory.Options();
      disableDensityScaling(task);
      task.inJustDecodeBounds = true;

      BitmapFactory.decodeResource(res, resourceId, task);

      return task;
   }
}
