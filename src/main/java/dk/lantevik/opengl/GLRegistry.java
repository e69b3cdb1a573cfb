/*
 * Keeps process-wide static references to the game's subsystems, such as state, input, render
 * states, texture libraries, shader and audio, and tracks app-level flags for demo, paused, active
 * and usable, plus a low-memory level guarded by a lock. init must run first, because isDemo,
 * isUsable, isActive and setDemo throw IllegalStateException while activity is null. usable is
 * recomputed from paused and demo whenever either changes, and isActive also needs active to be
 * set. Text fonts are built lazily per TextSize and cached, so initTextCache must run before
 * getTextFont.
 */
package dk.lantevik.opengl;

import core.AppContextHolder;
import core.Analytics;
import core.AudioManager;
import core.GameEventCallback;
import core.GameState;
import core.InputHandler;
import core.RenderConfig;
import core.RenderFlags;
import core.RenderState;
import core.ResourceLoader;
import core.ShaderProgram;
import core.TextFont;
import core.Timer;
import core.VertexCache;

import dk.lantevik.aircontrolfull.inapppurchase.PurchaseStateHelper;
import dk.lantevik.resources.SettingsHolder;
import dk.lantevik.views.GameEventActivity;

/**
 * Central wrapper and resource point 
 */
public final class 
  GLRegistry
{
  /**
   * Font scale factors that getScale picks from the screen aspect ratio; only the narrowest
   * screens get 0.95.
   */
  private static float     scaleNormal = 1.0f;
  private static float     scaleMid    = 1.0f;
  private static float     scaleSmall  = 0.95f;

  public static GameState  gameState;
  public static InputHandler inputHandler;
  public static RenderState renderStateA, renderStateB, renderStateC;
  public static Timer      timer;
  public static GameEventCallback gameCallback;
  public static TextureLibrary uiTextures;
  public static TextureLibrary gameTextures;
  public static TextureLibrary menuTextures;
  public static TextureLibrary fontTextures;
  public static VertexCache vertexCache;
  public static ShaderProgram shaderProgram;
  public static ResourceLoader resourceLoader;
  public static GameEventActivity   activity;
  public static RenderConfig renderConfig;
  public static TextFont[] textSizeCache;
  public static AudioManager audioManager;

  /**
   * These are volatile so flag writes from one thread are seen by others without locking; the
   * low-memory fields use lock instead.
   */
  private static volatile boolean demo, demoOverridden, usable, active, paused;
  private static boolean released;
  private static boolean outOfMemory;

  /**
   * A value of 0 means normal memory; increaseLowMemLevel never raises it past 6.
   */
  private static int lowMemLevel;
  private static Object lock = new Object();

  public static boolean forceSoftware = false;

  /**
   * The demo flag starts from the build flag and usable starts as !demo. setPaused then recomputes
   * usable with paused set to whether any purchase exists. For example, a non-demo build with a
   * purchase ends with paused true and usable false.
   */
  public static void
    init(GameEventActivity activity
    ,GameEventCallback cb)
  {
    GLRegistry.activity = activity;
    gameCallback = cb;
    GLRegistry.demo = AppContextHolder.demoBuild;
    GLRegistry.demoOverridden = false;
    GLRegistry.paused = false;
    GLRegistry.usable = !demo;

    RenderFlags.dirty = false;
    setPaused(PurchaseStateHelper.hasAnyPurchase());
  }

  public static void
    release()
  {
    released = true;
  }

  public static boolean
    isReleased()
  {
    return released;
  }

  public static boolean
    isLowMemory()
  {
    synchronized (lock)
    {
      return lowMemLevel > 0;
    }
  }

  public static int
    getLowMemLevel()
  {
    synchronized (lock)
    {
      return lowMemLevel;
    }
  }

  /**
   * Only raises the level, to 1, when it is 0 or below, and never lowers it. Callers already hold
   * lock, and Java monitors are reentrant, so the nested synchronized does not block.
   */
  public static void
    ensureLowMemLevel()
  {
    synchronized (lock)
    {
      if (lowMemLevel <= 0)
      {
        lowMemLevel = 1;
      }
    }
  }

  /**
   * Sets the flag and the minimum level under the lock, then logs the analytics event outside the
   * lock.
   */
  public static void
    onOutOfMemory()
  {
    synchronized (lock)
    {
      boolean wasOom = outOfMemory;
      outOfMemory = true;
      ensureLowMemLevel();
    }
    Analytics.instance.logEvent(Analytics.getPrefix()+"LowMem_OutOfMem", 1);
  }

  /**
   * Returns false and leaves the level unchanged once it has reached 6. Because the level is first
   * raised to at least 1, a call starting from 0 moves it 0 to 1 to 2 and returns true.
   */
  public static boolean
    increaseLowMemLevel()
  {
    boolean allowed;
    synchronized (lock)
    {
      ensureLowMemLevel();
      if (lowMemLevel < 6)
      {
        ++lowMemLevel;
        allowed = true;
        if (lowMemLevel <= 1)
        {
          SettingsHolder.getSettings().put("lowMemoryLevel", lowMemLevel);
        }
      }
      else
      {
        allowed = false;
      }
    }
    return allowed;
  }

  /**
   * Also recomputes usable from the current paused flag.
   */
  public static void
    setDemo(boolean demo)
  {
    if (activity == null)
    {
      throw new IllegalStateException("Not inited yet");
    }
    GLRegistry.demo = demo;
    demoOverridden = true;
    usable = !paused && !isDemo();
  }

  public static boolean
    isUsable()
  {
    if (activity == null)
    {
      throw new IllegalStateException("Not inited yet");
    }
    return usable;
  }

  public static boolean
    isActive()
  {
    if (activity == null)
    {
      throw new IllegalStateException("Not inited yet");
    }
    return active && usable;
  }

  public static void
    setActive(boolean active)
  {
    GLRegistry.active = active;
  }

  public static void
    setPaused(boolean paused)
  {
    GLRegistry.paused = paused;
    usable = !paused && !isDemo();
  }

  public static boolean
      isDemo()
  {
    if (activity == null)
    {
      throw new IllegalStateException("Not inited yet");
    }
    return demo;
  }

  /**
   * Each size's font is built on its first request with the scale at that moment. Later calls
   * return the cached font even if the aspect has changed. For example, Medium at aspect 1.4 gives
   * 25 × 0.95 = 23.75.
   */
  public static TextFont
    getTextFont(TextSize size)
  {
    float scaledSize = size.size * getScale();
    int ind = size.ordinal();
    if (textSizeCache[ind] == null)
    {
      textSizeCache[ind] = new TextFont(fontTextures, scaledSize);
    }
    return textSizeCache[ind];
  }

  /**
   * Uses width/height brackets of below 1.45, below 1.53, below 1.6, else 1.0. For example,
   * 1024x768 gives 1.333, so scaleSmall applies, and 800x480 gives 1.667, so 1.0 applies.
   */
  public static float
    getScale()
  {
    float scale;
    float aspect =  (float)renderConfig.screenWidth / renderConfig.screenHeight;
    if (aspect < 1.45f)
    {
      scale = scaleSmall;
    }
    else if (aspect < 1.53f)
    {
      scale = scaleMid;
    }
    else if (aspect < 1.6f)
    {
      scale = scaleNormal;
    }
    else
    {
      scale = 1.0f;
    }

    return scale;
  }

  /**
   * Allocates one slot per TextSize, indexed by ordinal; calling it again discards every cached
   * font.
   */
  public static void
    initTextCache()
  {
    textSizeCache = new TextFont[TextSize.values().length];
  }

  /**
   * Turns the flag off for this run and persists false, so isTexCombAllowed reports false from
   * then on.
   */
  public static void
    disableTexComb()
  {
    renderConfig.texCombAllowed &= false;
    SettingsHolder.getSettings().put("GlTexCombAllowed", false);
  }

  /**
   * Reads only the persisted setting, defaulting to true when it was never stored; it does not
   * consult renderConfig.
   */
  public static boolean
    isTexCombAllowed()
  {
    return SettingsHolder.getSettings().getBoolean("GlTexCombAllowed", true);
  }

  /**
   * These are base point sizes that getTextFont multiplies by getScale. The ordinal indexes
   * textSizeCache, so reordering the constants moves their cache slots.
   */
  public enum
    TextSize {
    Small(22),
    Medium(25),
    Large(30),
    XL(38),
    XXL(50);

    public final int size;
    TextSize(int v) {
      size = v;
    }
  }
}
