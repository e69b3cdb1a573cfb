/*
 * One bitmap-producing step that BitmapUtils.decodeWithRetry can call again after an out-of-memory
 * error.
 */
package app.game;

import android.graphics.Bitmap;

interface BitmapSupplier {
   Bitmap create();
}
