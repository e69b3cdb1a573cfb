/*
 * Decodes a drawable resource for decodeWithRetry. It uses BitmapUtils.decodeOptions, with density
 * scaling off, when BuildFlags.supportsApi4 is set, and the platform's default decode otherwise.
 */
package app.game;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

final class DefaultResourceBitmapLoader implements BitmapSupplier {
   final Resources resources;
   final int resourceId;

   DefaultResourceBitmapLoader(final Resources resources, final int resourceId) {
      this.resources = resources;
      this.resourceId = resourceId;
   }

   @Override
   public final Bitmap create() {
      return BuildFlags.supportsApi4 ? BitmapFactory.decodeResource(
                  resources, resourceId, BitmapUtils.decodeOptions) 
            : BitmapFactory.decodeResource(resources,
                  resourceId);
   }
}
