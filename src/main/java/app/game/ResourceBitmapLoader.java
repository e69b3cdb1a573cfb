/*
 * Decodes a resource with caller-supplied BitmapFactory options, so BitmapUtils.decodeWithRetry
 * can repeat the same decode after an out-of-memory error.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class ResourceBitmapLoader implements BitmapSupplier {
   final Resources resources;
   final int resourceId;
   final BitmapFactory.Options options;

   ResourceBitmapLoader(final Resources resources, final int resourceId,
         final BitmapFactory.Options options) {
      this.resources = resources;
      this.resourceId = resourceId;
      this.options = options;
   }

   @Override
   public final Bitmap create() {
      return BitmapFactory.decodeResource(resources, resourceId, options);
   }
}
