/*
 * Draws a DrawableBitmap's texture onto the shared canvas through an android Matrix, applying
 * flip, scale, rotation, translation, opacity and an optional multiply tint. Every instance reuses
 * one static Matrix and one static Paint, so each draw resets the matrix and rewrites the paint's
 * alpha. The tint filter comes from ColorFilterCache and stays on the shared Paint only for the
 * duration of the call.
 */
package app.game;

import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapSprite extends DrawableBitmap
{
    private static Matrix matrix = new Matrix();
    private static Paint paint = new Paint();
    public static final ColorFilterCache filters = new ColorFilterCache();

    @Override
    public final void draw(float gx, float gy)
    {
        Texture currentTexture = texture;
        if (currentTexture == null || currentTexture.bitmap == null)
        {
            return;
        }
        float curAlpha = opacity;
        int curColor = color;
        float curScaleX = scaleX;
        float curScaleY = scaleY;
        float width = currentTexture.width * curScaleX;
        float height = currentTexture.height * curScaleY;
        // With centered, the given point becomes the middle of the image: a 32x16 texture at scale
        // 2 is 64x32, so a call at (100, 50) draws from (68, 34).
        if (centered)
        {
            gx -= width / 2.0F;
            gy -= height / 2.0F;
        }
        if (curColor != 0xffffffff)
        {
            paint.setColorFilter(filters.filterFor(curColor));
        }
        Matrix currentMatrix = matrix;
        currentMatrix.reset();
        if (horzFlip)
        {
            // Mirrors about x = 0, then shifts by the unscaled width so the image lands back in
            // [0, width] before scaling is applied.
            currentMatrix.setScale(-1F, 1.0F);
            currentMatrix.postTranslate(currentTexture.width, 0.0F);
        }
        if (vertFlip)
        {
            throw new UnsupportedOperationException("vertflip");
        }
        currentMatrix.postScale(curScaleX, curScaleY);
        if (rotation != 0.0F)
        {
            // centerX and centerY are fractions of the scaled size, so 0.5 and 0.5 rotate about
            // the middle of the drawn image.
            currentMatrix.postRotate(rotation, centerX * width, centerY * height);
        }
        currentMatrix.postTranslate(gx, gy);
        // Opacity maps to 0 to 255 with truncation, so 0.5 gives 127.
        paint.setAlpha((int)(curAlpha * 255F));
        CanvasHolder.canvas.drawBitmap(currentTexture.bitmap, currentMatrix, paint);
        if (curColor != 0xffffffff)
        {
            paint.setColorFilter(null);
        }
    }
}
