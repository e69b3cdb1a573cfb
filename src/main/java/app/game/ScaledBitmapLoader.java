/*
 * Builds a resized copy of a source bitmap at fixed width and height, filtered when filter is
 * true, for BitmapUtils.decodeWithRetry to call and repeat.
 */
package app.game;

import android.graphics.Bitmap;

/* package */final class ScaledBitmapLoader implements BitmapSupplier {
   final Bitmap source;
   final int width;
   final int height;
   final boolean filter;

   ScaledBitmapLoader(final Bitmap source, final int width,
         final int height, final boolean filter) {
      this.source = source;
      this.width = width;
      this.height = height;
      this.filter = filter;
   }

   @Override
   public final Bitmap create() {
      return Bitmap.createScaledBitmap(source, width, height, filter);
   }
}
