/*
 * Decodes bitmaps through pluggable decoders, uploads them as OpenGL ES 1.x textures, and caches
 * the resulting ScaledBitmap entries in a SlotPool keyed by texture id. On a cache miss,
 * loadTexture calls createEntry, which resets a pool slot and uploads it at once. uploadTexture
 * decodes, pads sizes that GL cannot take to a power of two, records the UV scale, builds one GL
 * texture per manual level and attaches a quad. After context loss, unloadAll or invalidateAll
 * mark entries not uploaded and set needsReload, so the next uploadPending rebuilds them from
 * their decoders.
 */
package dk.lantevik.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.opengl.GLU;
import android.opengl.GLUtils;

import core.BitmapDecoder;
import core.BitmapUtil;
import core.DefaultDecoder;
import core.GlHolder;
import core.Logger;
import core.MathUtil;
import core.RenderState;
import core.RenderConfig;
import core.ScaledBitmap;
import core.SlotPool;
import core.TextureQuad;

import dk.lantevik.resources.SettingsHolder;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class 
  TextureLibrary
{
  // UV coordinates covering the whole texture
  public static final float[] quadUvs = new float[]
    { 0, 0
    , 1, 0
    , 0, 1
    , 1, 1
    };
  
  // 0    1

  // 2    3

  private static int
    idCounter = -2;

  /**
   * Returns negative ids starting at -2 and counting down, so they never equal -1, which the
   * upload and unload loops treat as no texture. synchronized gives concurrent callers distinct
   * ids.
   */
  public static final synchronized int
    nextId()
  {
    return idCounter--;
  }

  /**
   * Decoder used by the one-argument loadTexture.
   */
  private static final DefaultDecoder
    defaultDecoder = new DefaultDecoder();

  public static final Matrix
    flipMatrix = new Matrix();
  
  static
  {
    TextureLibrary.flipMatrix.postScale(1, -1);
  }
  
  /**
   * Holds the cached entries keyed by texture id, with a capacity taken from the constructor (64
   * by default).
   */
  private final SlotPool
    slotPool;

  /**
   * One-element scratch array reused by glGenTextures and glDeleteTextures, so calls that use it
   * must not overlap on one library.
   */
  private final int[]
    singleTexName;

  /**
   * True when entries may still need uploading. It starts true, is set again by unloadAll and
   * invalidateAll, and is cleared by uploadPending.
   */
  private boolean
    needsReload;
  
  private final Context
    context;
  
  private final RenderState
    renderState;
  
  /**
   * Shared by every decode, with ARGB_8888 and no density scaling; inJustDecodeBounds is toggled
   * per call.
   */
  private final BitmapFactory.Options
    decodeOptions;
  
  /**
   * Quad shared by every entry whose bitmap needed no padding (uScale and vScale both 1).
   */
  private TextureQuad
    sharedQuad;
  
  public TextureLibrary(Context ctx)
  {
    this(ctx, 64);
  }
  
  public TextureLibrary(Context ctx, int maxTextureCount)
  {
    this.needsReload = true;
    this.decodeOptions = new BitmapFactory.Options();
    this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    this.decodeOptions.inScaled = false;
    this.context = ctx;
    this.slotPool = new SlotPool(maxTextureCount);
    singleTexName = new int[1];
    renderState = new RenderState();
  }

  /**
   * Loads untiled, with DEFAULT_NICE, the default decoder and a single level. A cached entry is
   * returned as-is, whatever settings created it.
   */
  public final ScaledBitmap
    loadTexture(int textureId)
  {
    TextureLibrary$TileType tileType = TextureLibrary$TileType.UNTILED;
    TextureLibrary$RenderType renderType = TextureLibrary$RenderType.DEFAULT_NICE;
    ScaledBitmap cached;
    if ((cached = getCached(textureId)) == null)
    {
      return createEntry(textureId, tileType, renderType, defaultDecoder, 1);
    }
    
    return cached;
  }
  
  /**
   * On a cache hit the decoder, tiling and render type are ignored; description is set only on a
   * newly created entry.
   */
  public final ScaledBitmap
    loadTexture(int textureId, BitmapDecoder decoder, TextureLibrary$TileType tileType, TextureLibrary$RenderType renderType)
  {
    if (decoder == null)
    {
      throw new IllegalArgumentException("decoder was null");
    }
    
    ScaledBitmap cached = getCached(textureId);
    if (cached == null)
    {
      cached = createEntry(textureId, tileType, renderType, decoder, 1);
      cached.description = decoder.toString();
    }
    
    return cached;
  }
  
  /**
   * Requests manual levels, which createEntry accepts only with DEFAULT_NICE and uploadTexture
   * caps with computeMaxLevels.
   */
  public final ScaledBitmap
    loadTexture(int textureId, BitmapDecoder decoder, TextureLibrary$TileType tileType, int levels)
  {
    if (decoder == null)
    {
      throw new IllegalArgumentException("decoder was null");
    }
    
    ScaledBitmap cached = getCached(textureId);
    if (cached == null)
    {
      cached = createEntry(textureId, tileType, TextureLibrary$RenderType.DEFAULT_NICE, decoder, levels);
    }
    
    return cached;
  }

  /**
   * Each call takes a fresh id, so it never hits the cache and always creates a new entry.
   */
  public final ScaledBitmap
    loadTexture(BitmapDecoder decoder, TextureLibrary$TileType tileType, TextureLibrary$RenderType renderType)
  {
    return loadTexture(nextId(), decoder, tileType, renderType);
  }

  /**
   * Applies the render state on every call but scans the pool only while needsReload is set,
   * skipping empty slots, id -1 and entries already uploaded.
   */
  public final void 
    uploadPending(GL10 gl)
  {
    renderState.apply(gl);
    if (needsReload)
    {
      for (ScaledBitmap sb : slotPool.getAll())
      {
        if (sb != null && sb.textureId != -1
        && !sb.uploaded)
        {
          uploadTexture(gl, sb);
        }
      }
      needsReload = false;
    }
  }
  
  public final void
    uploadTexture(GL10 gl, ScaledBitmap sb)
  {
    if (sb.uploaded || sb.textureId == -1)
    {
      return;
    }
    
    BitmapDecoder decoder;
    Bitmap bm;
    if ((decoder = sb.decoder) == null)
    {
      throw new IllegalStateException("Texture decoder was null");
    }

    // Reset here because the out-of-memory path in createEntry leaves it true.
    decodeOptions.inJustDecodeBounds = false;

    bm = decoder.decode(context, sb.textureId, decodeOptions);
      
    // Runs only on the first upload, since createEntry sets -1; re-uploads keep these values.
    // Logical size is the decoded size divided by the decoder scale, so a 256x128 bitmap at scale
    // 2 gives 128x64.
    if (sb.originalWidth == -1)
    {
      sb.originalWidth = bm.getWidth() / decoder.getScaleX();
      sb.originalHeight = bm.getHeight() / decoder.getScaleY();
      sb.scaleX = decoder.getScaleX();
      sb.scaled = decoder.getScaleY() != 1.0f || decoder.getScaleX() != 1.0f;
      sb.levelCount = computeMaxLevels(sb.levelCount, bm.getWidth(), bm.getHeight());
    }
    
    sb.glIds = new int[sb.levelCount];
    sb.levelWidths = new int[sb.levelCount];
    sb.levelHeights = new int[sb.levelCount];

    sb.levelWidths[0] = bm.getWidth();
    sb.levelHeights[0] = bm.getHeight();

    // Falls back to the decoded pixel size when a logical dimension came out as zero.
    if ( sb.originalWidth == 0 || sb.originalHeight == 0 )
    {
      sb.originalWidth = sb.levelWidths[0];
      sb.originalHeight = sb.levelHeights[0];
    }

    Bitmap bitmapMp2 = null;
    Bitmap bm_ = bm;

    // Create level 0 (original texture)
    {
      int w = bm.getWidth();
      int h = bm.getHeight();

      boolean isPow2W = MathUtil.isPowerOfTwo(w);
      boolean isPow2H = MathUtil.isPowerOfTwo(h);

      // GL_REPEAT needs power-of-two sides, so this throws before any GL texture is created.
      if (!isPow2W && sb.tileS || !isPow2H && sb.tileT)
      {
        throw new IllegalStateException("Texture uses tiling but it isn't power of two. " +
                                        "It must be power of two for tiling to work properly: " + "w=" + w + ", h=" + h + "," + sb);
      }

      // No padding is needed when both sides are powers of two, or when the config allows even
      // sizes and both sides are even. For example, 300x200 is kept with that option, while
      // 301x200 is padded to 512x256.
      boolean atStandardSize = GLRegistry.renderConfig.evenSizeOptimized && w % 2 == 0 && h % 2 == 0 || isPow2W && isPow2H;

      if (!atStandardSize)
      {
        Bitmap.Config bc = BitmapUtil.bitmapConfig(bm);

        // Draws the decoded bitmap into the top-left of a power-of-two bitmap and recycles the
        // decoded one.
        bitmapMp2 = BitmapUtil.createBitmap(MathUtil.nextPowerOfTwo(bm.getWidth()),
          MathUtil.nextPowerOfTwo(bm.getHeight()),
          bc);

        Canvas canvas = new Canvas(bitmapMp2);

        BitmapUtil.prepareCanvas(canvas);
      
        canvas.drawBitmap(bm, 0, 0, null);
        bm.recycle();
        bm_ = bitmapMp2;
      }

      // Determine how much to scale texture coordinates relative to supplies bm to 
      // compensate for not being a power of two size.
      sb.uScale = (float)sb.levelWidths[0] / (float)bm_.getWidth();
      // For 300x200 padded to 512x256, uScale = 300/512 ≈ 0.586 and vScale = 200/256 = 0.78125.
      sb.vScale = (float)sb.levelHeights[0] / (float)bm_.getHeight();

      sb.levelPadding = new int[sb.levelCount];

      // The GL texture is built from the padded bitmap, while GlHolder.uploadLevel receives the
      // unpadded level-0 size.
      sb.glIds[0] = createGlTexture(gl, bm_, sb.renderType, sb.tileS, sb.tileT);
    
      GlHolder.uploadLevel(gl, sb, sb.levelWidths[0], sb.levelHeights[0], 0, true);
    }
    
    // Each manual level is a separate GL texture made by halving the padded bitmap, while
    // levelWidths and levelHeights halve the unpadded size. For example, 512x256 with 3 levels
    // adds 256x128 and 128x64, recorded as 150x100 and 75x50 for a 300x200 source.
    int level = 1;
    
    // Determine size of half level 0 size
    int w = bm_.getWidth() / 2;
    int h = bm_.getHeight() / 2;
    
    while ((w > 0 || 
            h > 0) && 
        level < sb.levelCount)
    {
      // Keeps the shorter side at 1 pixel once its halving reaches zero, so non-square bitmaps
      // still produce valid sizes.
      w = Math.max(w, 1);
      h = Math.max(h, 1);

      Bitmap halfBm = Bitmap.createScaledBitmap(bm_, w, h, true);
      
      sb.levelWidths[level] = sb.levelWidths[level-1] / 2;
      sb.levelHeights[level] = sb.levelHeights[level-1] / 2;
      
      sb.glIds[level] = createGlTexture(gl, halfBm, sb.renderType, sb.tileS, sb.tileT);

      GlHolder.uploadLevel(gl, sb, sb.levelWidths[level], sb.levelHeights[level], level, true);

      halfBm.recycle();
      halfBm = null;

      level++;
      
      h /= 2;
      w /= 2;
    }

    // Recycle the power-of-two sized copy, if one was created.
    if (bitmapMp2 != null)
    {
      bitmapMp2.recycle();
    }

    // Recycle original texture
    if (!bm.isRecycled())
    {
      bm.recycle();
      bm = null;
    }

    int glError;
    // A GL error is only logged, and only in debug; the entry is still marked uploaded.
    if ((glError = gl.glGetError()) != 0)
    {
      final String error;
      error = "GLError: " + glError + " (" + GLU.gluErrorString(glError) + "): " + sb.textureId;
      if (Logger.debugEnabled)
      {
        Logger.log("PriveMex", error);
      }
    }

    sb.uploaded = true;
    
    // A padded entry needs its own quad, replacing the shared one, and setTexture binds it to this
    // entry.
    if (sb.uScale != 1 || sb.vScale != 1)
    {
      if (sb.quad == null || sb.quad == sharedQuad)
      {
        sb.quad = new TextureQuad(1, 1, false, true, false, renderState, true, true, true);
      }
      
      sb.quad.setUvs(0, 0, quadUvs);
      sb.quad.setTexture(sb);
    }
    else
    {
      // An unpadded entry uses the shared quad, built lazily with full UVs and a unit rect. Any
      // private quad it held is released first.
      if (sharedQuad == null)
      {
        sharedQuad = new TextureQuad(1, 1, false, true, false, renderState, true, true, true);
        sharedQuad.setUvs(0, 0, quadUvs);
        sharedQuad.setRect(0, 0, 0.0f, 0.0f, 1.0f, 1.0f);
      }

      if (sb.quad != null && sb.quad != sharedQuad)
      {
        sb.quad.release();
        sb.quad = null;
      }
        
      sb.quad = sharedQuad;
    }
  }

  /**
   * Deletes each uploaded entry's GL ids one at a time through the scratch array and clears glIds.
   * Entries keep their decoders, so uploadPending can rebuild them once needsReload is set.
   */
  public final void
    unloadAll(GL10 gl)
  {
    this.renderState.restore(gl);
    
    for (ScaledBitmap v : slotPool.getAll())
    {
      if (v != null && v.textureId != -1 && v.uploaded)
      {
        int[] glIds = v.glIds;
        for (int i = 0; i < glIds.length; i++)
        {
          int glId = glIds[i];
          int[] single;
          single = this.singleTexName;
          single[0] = glId;
          gl.glDeleteTextures(1, single, 0);
        }

        v.uploaded = false;
        v.glIds = null;
      }
    }
    
    this.needsReload = true;
  }

  /**
   * Same as unloadAll but makes no GL calls, for a context that is already gone; the old ids are
   * just forgotten.
   */
  public final void
    invalidateAll()
  {
    this.renderState.invalidate();
    
    for (ScaledBitmap v : slotPool.getAll())
    {
      if (v != null && v.textureId != -1 && v.uploaded)
      {
        v.glIds = null;
        v.uploaded = false;
      }
    }
    
    this.needsReload = true;
  }

  /**
   * Deletes GL textures first, then releases the render state and every pooled entry, and drops
   * the shared quad.
   */
  public final void
    destroy(GL10 gl)
  {
    unloadAll(gl);
    this.renderState.release();
    
    for (ScaledBitmap v : slotPool.getAll())
    {
      if (v != null)
      {
        v.release();
      }
    }

    if (sharedQuad != null)
    {
      sharedQuad = null;
    }
  }

  /**
   * Creates and binds a new GL texture, sets its filters and wrap, and uploads it. DEFAULT_NICE
   * uses linear filtering with one level, and the mipmap types use mipmap filters and
   * uploadMipmaps. REPEAT applies only on tiled axes, and any other render type throws.
   */
  private int
    createGlTexture(GL10 gl, Bitmap bm, TextureLibrary$RenderType renderType, boolean tileS, boolean tileT)
  {
    boolean useGlMipmapMode = false;
    singleTexName[0] = -1;
    gl.glGenTextures(1, singleTexName, 0);
    int glTextureName = singleTexName[0];
    
    gl.glBindTexture(GL10.GL_TEXTURE_2D, glTextureName);

    float filterMin;
    switch (renderType)
    {
    case DEFAULT_NICE:
      filterMin = GL10.GL_LINEAR;
      useGlMipmapMode = false;
      break;
    case MIPMAP_SMOOTH_SWITCHING:
      filterMin = GL10.GL_LINEAR_MIPMAP_LINEAR;
      useGlMipmapMode = true;
      break;
    case MIPMAP_FAST:
      filterMin = GL10.GL_LINEAR_MIPMAP_NEAREST;
      useGlMipmapMode = true;
      break;
    default:
      throw new IllegalStateException(""+renderType);
    }
    
    gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_MIN_FILTER,
                       filterMin);
    
    gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_MAG_FILTER,
                       GL10.GL_LINEAR);

    gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_WRAP_S,
                       tileS? GL10.GL_REPEAT: GL10.GL_CLAMP_TO_EDGE);

    gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                       GL10.GL_TEXTURE_WRAP_T,
                       tileT? GL10.GL_REPEAT: GL10.GL_CLAMP_TO_EDGE);
  
    gl.glTexEnvf(GL10.GL_TEXTURE_ENV,
                 GL10.GL_TEXTURE_ENV_MODE,
                 GL10.GL_MODULATE);
  
    if (useGlMipmapMode)
    {
      uploadMipmaps(gl, bm);
    }
    else
    {
      uploadLevel(bm, 0);
    }
    return glTextureName;
  }

  /**
   * Either GL generates the mip levels, or each level is uploaded by halving down to 1x1. The
   * choice comes from config when mipmapOverride is set, otherwise from the stored setting, which
   * defaults to false. For example, 64x16 adds levels 1 to 6: 32x8, 16x4, 8x2, 4x1, 2x1, 1x1.
   */
  private static void
    uploadMipmaps(GL10 gl, Bitmap bm)
  {
    RenderConfig config = GLRegistry.renderConfig;

    final boolean mipmapEnabled = config.mipmapOverride? config.mipmapEnabled: SettingsHolder.getSettings().getBoolean("gl_mipmap_key", false);
    if (mipmapEnabled)
    {
      // Must be set before level 0 is uploaded so GL derives the levels from it.
      gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, 1);
    }

    uploadLevel(bm, 0);

    if (!mipmapEnabled)
    {
      // Determine size of half level 0 size
      int w = bm.getWidth() / 2;
      int h = bm.getHeight() / 2;
      Bitmap halfBm;
      int level = 1;

      while (w > 0 ||
             h > 0)
      {
        w = Math.max(w, 1);
        h = Math.max(h, 1);

        halfBm = Bitmap.createScaledBitmap(bm, w, h, true);
        uploadLevel(halfBm, level);
        halfBm.recycle();

        level++;

        h /= 2;
        w /= 2;
      }
    }
  }
  
  /**
   * Uploads to whichever texture is currently bound, with border 0.
   */
  private static void
    uploadLevel(Bitmap bm, int level)
  {
    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bm, 0);
    return;
  }

  public final ScaledBitmap
    getCached(int textureId)
  {
    ScaledBitmap sb;
    if ((sb = slotPool.get(textureId)) == null)
    {
      return null;
    }
    
    return sb;
  }
    
  /**
   * Takes a slot from the pool and resets every field, so a reused slot keeps nothing from its
   * previous entry, then uploads at once on GlHolder.gl. More than one level is allowed only with
   * DEFAULT_NICE.
   */
  private ScaledBitmap
    createEntry(int textureId, TextureLibrary$TileType tileType, TextureLibrary$RenderType renderType, BitmapDecoder decoder, int levels)
  {
    ScaledBitmap sb;
    
    sb = slotPool.obtain(this, textureId);

    if (levels > 1)
    {
      if (renderType != TextureLibrary$RenderType.DEFAULT_NICE) // Requested opengl mip mapping
      {
        throw new IllegalArgumentException("Manual mipmapping may not be used with opengl mipmapping");
      }
    }

    sb.textureId = textureId;
    sb.glIds = null;
    sb.levelWidths = null;
    sb.levelHeights = null;
    sb.uploaded = false;
    sb.decoder = decoder;
    sb.tileS = TextureLibrary$TileType.TILED == tileType || TextureLibrary$TileType.TILE_S_ONLY == tileType;
    sb.tileT = TextureLibrary$TileType.TILED == tileType || TextureLibrary$TileType.TILE_T_ONLY == tileType;
    sb.renderType = renderType;
    sb.description = null;
    sb.originalWidth = -1;
    sb.originalHeight = -1;
    sb.levelCount = levels;

    // On OutOfMemoryError the entry stays not uploaded and only the bounds are decoded to fill its
    // sizes. uploadPending retries it only when needsReload is set.
    try
    {
      uploadTexture(GlHolder.gl, sb);
    }
    catch (OutOfMemoryError e)
    {
      // Not uploaded; only read the bounds so the entry's dimensions are known
      decodeOptions.inJustDecodeBounds = true;
      decoder.decode(context, sb.textureId, decodeOptions);
      sb.originalWidth = decodeOptions.outWidth / decoder.getScaleX();
      sb.originalHeight = decodeOptions.outHeight / decoder.getScaleY();
      sb.scaleX = decoder.getScaleX();
      sb.scaled = decoder.getScaleY() != 1.0f || decoder.getScaleX() != 1.0f;
      sb.levelCount = computeMaxLevels(sb.levelCount, decodeOptions.outWidth, decodeOptions.outHeight);
      decodeOptions.inJustDecodeBounds = true;
    }

    return sb;
  }

  /**
   * Counts levels from the longer side, rounded up to a power of two, down to 1, and caps the
   * result at the request. For example, 300x200 rounds to 512 and gives 10 levels, so a request
   * for 3 yields 3, and 1x1 yields 1.
   */
  private static int computeMaxLevels(int levels, int bmWidth, int bmHeight)
  {
    int side = MathUtil.nextPowerOfTwo(Math.max(bmWidth, bmHeight));
    int maxLevels = 1;

    while (side > 1)
    {
      side /= 2;
      maxLevels++;
    }

    return Math.min(levels, maxLevels);
  }
}
