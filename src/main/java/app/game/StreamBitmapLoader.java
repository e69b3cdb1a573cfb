/*
 * Decodes a bitmap from an input stream, with an optional padding Rect and options, for
 * BitmapUtils.decodeWithRetry; each create call reads from the same stream object.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

final class StreamBitmapLoader implements BitmapSupplier {
   final InputStream stream;
   final Rect padding;
   final BitmapFactory.Options options;

   StreamBitmapLoader(final InputStream stream, final Rect padding,
         final BitmapFactory.Options options) {
      this.stream = stream;
      this.padding = padding;
      this.options = options;
   }

   @Override
   public final Bitmap create() {
      return BitmapFactory.decodeStream(stream, padding, options);
   }
}
