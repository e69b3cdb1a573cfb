/*
 * Supplies bitmaps for texture loading by drawing a resource through BitmapUtils in RGB_565, using
 * the source size, crop offsets and scale factors fixed at construction.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapProvider implements TextureBitmapProvider {
    private final int sourceWidth;
    private final int sourceHeight;
    private final int cropX;
    private final int cropY;
    private final float scaleX;
    private final float scaleY;

    public BitmapProvider(int sw, int sh, int cx, int cy, float sx, float sy) {
        this.sourceWidth = sw;
        this.sourceHeight = sh;
        this.cropX = cx;
        this.cropY = cy;
        this.scaleX = sx;
        this.scaleY = sy;
    }

    @Override
    public final Bitmap getBitmap(Context ctx, int id, boolean flipVertically) {
        // The first scale argument is the product scaleY * scaleX and the second is scaleX alone;
        // RGB_565 has no alpha and uses two bytes per pixel.
        Bitmap b = BitmapUtils.drawScaledResource(id, this.scaleY * this.scaleX, this.scaleX, this.cropX, this.cropY, this.sourceWidth, this.sourceHeight, Bitmap.Config.RGB_565);
        return b;
    }
}
