/*
 * Allocates a blank bitmap of fixed size and config on each create call, so
 * BitmapUtils.decodeWithRetry can repeat the allocation.
 */
package app.game;

import android.graphics.Bitmap;

final class BitmapCreator implements BitmapSupplier {
   final int width;
   final int height;
   final Bitmap.Config config;

   BitmapCreator(final int width, final int height,
         final Bitmap.Config config) {
      this.width = width;
      this.height = height;
      this.config = config;
   }

   @Override
   public final Bitmap create() {
      return Bitmap.createBitmap(width, height, config);
   }
}
