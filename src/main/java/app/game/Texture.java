package app.game;

import android.graphics.Bitmap;

/**
 * Texture class for managing OpenGL native textures 
 */
public final class Texture extends AllocTracker {
    public int width;
    public int height;
    public float cropX;
    public float cropY;  

    /** Determine if texture and resources are loaded */
    public boolean loaded;
    
    /** Bitmap data of the texture */
    public Bitmap bitmap; 
    
    /** OpenGL 1.1 texture name */
    public int glName;

    /** Resource id of the image */
    public int resourceId;
    
    /** Sprite that uses this texture */
    public BaseSprite owner;
    
    /** Stores the state of the last set of Tex Parameters, to avoid redundant calls */
    public int paramHash;
    
    /** Whether the texture is tiled */
    public boolean tiled;
    
    public TextureBitmapProvider loader;
    
    public Texture() {
        reset();
    }
    
    /** 
     * Clear any previously stored data and recycle the bitmap
     */
    public final void reset() {
        // -1 marks no resource and no GL name, as hasResource checks.
        resourceId = -1;
        glName = -1;
        width = 0;
        height = 0;
        cropX = 1.0f;
        cropY = 1.0f;
        loaded = false;
        tiled = false; 
        // Recycling frees the native pixels of the bitmap; a recycled bitmap is skipped to avoid a
        // second recycle.
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        owner = null;
        // Zero forces the next setTexParameters call to reissue the crop.
        paramHash = 0;
        loader = null; 
    }
    
    /**
     * @return Boolean indicating if the texture has a resource id set
     */
    public final boolean hasResource() {
        return -1 != resourceId;
    }

    @Override
    public final String toString() {
        return "Texture [bitmap=" + bitmap + ", width=" + width + ", height=" + height
                + ", cropx=" + cropX + ", cropy=" + cropY + ", loaded=" + loaded + ", name="
                + glName + ", resource=" + resourceId + ", tiled=" + tiled + "]";
    }


}
