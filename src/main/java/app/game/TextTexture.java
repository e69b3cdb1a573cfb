package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * Provides a bitmap with rendered text.
 * A new instance must be created if the string is updated.
 */
public final class TextTexture implements TextureBitmapProvider {
    private final String text;
    private final Paint paint;
    private final TextBitmapRenderer renderer;
    
    public TextTexture(TextBitmapRenderer renderer, Paint paint, int stringResourceId, String suffix) {
        this(renderer, paint, AppInfo.getString(stringResourceId) + suffix);
    }
    
    public TextTexture(TextBitmapRenderer renderer, Paint paint, String text) {
        this.renderer = renderer;
        this.paint = paint;
        this.text = text;
    }
    
    @Override
    public final Bitmap getBitmap(Context context, int textureId, boolean padTexture) {
        return renderer.renderText(text, paint);
    }
}
