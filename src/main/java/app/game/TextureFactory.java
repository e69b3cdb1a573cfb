package app.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import dk.lantevik.views.GameActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * A layer of textures keyed by resource id (or by a key from newKey for textures made by a
 * provider). A texture knows its size as soon as it is added. On the Canvas path the textures hold
 * decoded bitmaps; on the GL path (gl true) they are uploaded to GL, padded to powers of two, and
 * each gets a unit quad as its owner to draw with; there a resource is only measured until upload.
 */
public final class TextureFactory {
    /**
     * newKey pre-decrements, so the first key handed out is -2, then -3, and so on.
     */
    private static int lastKey = -1;
    private final GameActivity activity;
    private final boolean gl;
    private final HashMap<Integer, Texture> byKey = new HashMap<Integer, Texture>();
    private final ArrayList<Texture> textures = new ArrayList<Texture>();

    public TextureFactory(final GameActivity activity, final boolean gl) {
        this.activity = activity;
        this.gl = gl;
    }

    /**
     * Keys below -1, so they never clash with a resource id or with "no resource".
     */
    public static synchronized int newKey() {
        // Static and synchronized, so keys stay unique across every factory and thread.
        return --lastKey;
    }

    public final Texture addTexture(final int resourceId) {
        return addTexture(resourceId, false);
    }

    /**
     * The texture for the resource, added on first use. Tiled textures repeat on the GL path.
     */
    public final synchronized Texture addTexture(final int resourceId, final boolean tiled) {
        // An existing texture is returned as it is; a later call's tiled flag does not change it.
        Texture texture = byKey.get(resourceId);
        if (texture == null) {
            texture = new Texture();
            texture.resourceId = resourceId;
            texture.tiled = tiled;
            byKey.put(resourceId, texture);
            textures.add(texture);
            measure(texture);
        }
        return texture;
    }

    public final Texture load(final int resourceId) {
        return addTexture(resourceId, false);
    }

    /**
     * A texture whose bitmap the provider makes; it replaces any texture under the same key.
     */
    public final synchronized Texture createTexture(final int key, final TextureBitmapProvider provider) {
        // Whoever still holds the old texture keeps an object this factory no longer loads,
        // uploads or frees.
        final Texture old = byKey.remove(key);
        if (old != null) {
            textures.remove(old);
            old.reset();
        }
        final Texture texture = new Texture();
        texture.resourceId = key;
        texture.loader = provider;
        byKey.put(key, texture);
        textures.add(texture);
        measure(texture);
        return texture;
    }

    public final Texture createTexture(final TextureBitmapProvider provider) {
        return createTexture(newKey(), provider);
    }

    private void measure(final Texture texture) {
        // On the GL path a resource's size is read from its bounds alone, so no pixels are decoded
        // until upload. A provider's bitmap has to be made to learn its size.
        if (gl && texture.loader == null) {
            final BitmapFactory.Options bounds = BitmapUtils.getResourceBounds(activity.getResources(),
                    texture.resourceId);
            texture.width = bounds.outWidth;
            texture.height = bounds.outHeight;
        } else {
            texture.bitmap = decode(texture);
            texture.width = texture.bitmap.getWidth();
            texture.height = texture.bitmap.getHeight();
            // On the GL path loaded stays false, and upload takes this bitmap instead of decoding
            // again.
            texture.loaded = !gl;
        }
    }

    private Bitmap decode(final Texture texture) {
        return texture.loader != null ? texture.loader.getBitmap(activity, texture.resourceId, false)
                : BitmapUtils.loadResource(activity.getResources(), texture.resourceId);
    }

    /**
     * Canvas path: decodes the bitmaps not decoded yet.
     */
    public final synchronized void loadBitmaps() {
        for (Texture texture : textures) {
            // Textures that already hold a bitmap are left alone.
            if (texture.bitmap == null) {
                texture.bitmap = decode(texture);
                texture.width = texture.bitmap.getWidth();
                texture.height = texture.bitmap.getHeight();
                texture.loaded = true;
            }
        }
    }

    /**
     * Canvas path: frees the bitmaps; they are decoded again when next loaded.
     */
    public final synchronized void unloadBitmaps() {
        for (Texture texture : textures) {
            if (texture.bitmap != null) {
                // The reference is cleared after recycling, so nothing draws a recycled bitmap.
                texture.bitmap.recycle();
                texture.bitmap = null;
            }
            texture.loaded = false;
        }
    }

    /**
     * GL path: uploads the textures not on the GL context yet.
     */
    public final synchronized void loadTextures(final GL10 gl10) {
        for (Texture texture : textures) {
            if (!texture.loaded) {
                upload(gl10, texture);
            }
        }
    }

    private void upload(final GL10 gl10, final Texture texture) {
        // The bitmap is taken out of the texture here because it is recycled below.
        final Bitmap source = texture.bitmap != null ? texture.bitmap : decode(texture);
        texture.bitmap = null;
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int potWidth = Tolerance.nextPowerOfTwo(width);
        final int potHeight = Tolerance.nextPowerOfTwo(height);
        final Bitmap pot = BitmapUtils.createBitmap(potWidth, potHeight, Bitmap.Config.ARGB_8888);
        // The source sits at the top-left corner, so UVs from 0 to cropX and cropY cover exactly
        // the image.
        new Canvas(pot).drawBitmap(source, 0, 0, null);
        source.recycle();
        // 4 bytes per ARGB_8888 pixel.
        final ByteBuffer pixels = ByteBuffer.allocateDirect(potWidth * potHeight * 4);
        pot.copyPixelsToBuffer(pixels);
        pot.recycle();
        // copyPixelsToBuffer advances the position, and GL reads from the position on.
        pixels.position(0);

        final int[] names = new int[1];
        gl10.glGenTextures(1, names, 0);
        GLState.bindTexture(names[0]);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        // Tiled textures repeat; the others clamp so linear filtering does not blend in texels
        // from the opposite edge.
        final float wrap = texture.tiled ? GL10.GL_REPEAT : GL10.GL_CLAMP_TO_EDGE;
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, wrap);
        gl10.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, wrap);
        gl10.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, potWidth, potHeight, 0, GL10.GL_RGBA,
                GL10.GL_UNSIGNED_BYTE, pixels);

        texture.glName = names[0];
        // The unpadded size, which is what callers draw.
        texture.width = width;
        texture.height = height;
        // For a 100 x 60 bitmap padded to 128 x 64, cropX is 100 / 128 = 0.78125 and cropY is 60 /
        // 64 = 0.9375.
        texture.cropX = width / (float) potWidth;
        texture.cropY = height / (float) potHeight;
        texture.paramHash = 0;
        // A unit quad carrying this texture's UV rectangle, for drawing the texture.
        texture.owner = new BaseSprite(1, 1, false, true, true, null, false, false, false);
        texture.owner.setQuadVertices(0, 0, new float[][] {{0, 0}, {1, 0}, {0, 1}, {1, 1}});
        texture.owner.setQuadUvRect(texture);
        texture.loaded = true;
    }

    /**
     * GL path: deletes the textures from the GL context.
     */
    public final synchronized void unloadTextures(final GL10 gl10) {
        for (Texture texture : textures) {
            // Only uploaded textures have a GL name to delete.
            if (texture.loaded) {
                gl10.glDeleteTextures(1, new int[] {texture.glName}, 0);
            }
        }
        // Marks every texture for a fresh upload on the next loadTextures.
        invalidate();
    }

    /**
     * The GL context was lost: every texture is uploaded again when next loaded.
     */
    public final synchronized void invalidate() {
        // No glDeleteTextures call here, because the names went with the lost context. With no
        // bitmap kept on the GL path, the next upload decodes again.
        for (Texture texture : textures) {
            texture.loaded = false;
            texture.glName = -1;
        }
    }
}
