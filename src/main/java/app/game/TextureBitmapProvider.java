package app.game;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Makes the bitmap of a texture; id is the texture's resource id or key.
 */
public interface TextureBitmapProvider {
    /**
     * TextureFactory calls this with flag false and id the texture's key.
     */
    Bitmap getBitmap(Context context, int id, boolean flag);
}
