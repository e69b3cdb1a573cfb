/*
 * Renders one line of text into a new bitmap sized to the paint's measured text, clears it to
 * transparent and draws the text on its baseline. Null text or a null paint requests a 0 × 0
 * bitmap and draws nothing.
 */
package app.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Renders text to a bitmap
 */
public final class TextBitmapRenderer extends AllocTracker {
    private final Bitmap.Config config;

    public TextBitmapRenderer(Bitmap.Config config) {
    	this.config = config;
    }
    
    public final Bitmap renderText(String text, Paint paint) {

        final boolean canDrawText = null != text && null != paint;
        // padding is an empty Rect, so every padding term below adds 0, and top and left come out
        // as 0.
        Rect padding = new Rect();
               
        // Determine bitmap size for text
        int textHeight = 0;
        int textBaseline = 0;
        int textWidth = 0;
        if (canDrawText) {
            // ascent is negative above the baseline, so its negation is the baseline's distance
            // from the top. Example: ascent -11.2 and descent 2.9 give baseline 12 and height 3 +
            // 12 = 15.
            textBaseline = (int)Math.ceil(-paint.ascent());
            textHeight = (int)Math.ceil(paint.descent()) + textBaseline;
            textWidth = (int)Math.ceil(paint.measureText(text));
        }
        final int height = Math.max(0, textHeight + padding.top + padding.bottom);
        final int width = Math.max(0, textWidth + padding.left + padding.right);
        
        // Get bitmap
        final int top = (height - padding.top - padding.bottom - textHeight) / 2;
        final int left = (width - padding.left - padding.right - textWidth) / 2;
        Bitmap bitmap = BitmapUtils.createBitmap(width, height, config);
        
        Canvas canvas = new Canvas(bitmap);
        BitmapUtils.disableCanvasDensity(canvas);

        // Clear bitmap
        bitmap.eraseColor(Color.TRANSPARENT);

        if (canDrawText) {
            canvas.drawText(text, padding.left + left, padding.top + textBaseline + top, paint);
        }

        return bitmap;
    }
}
