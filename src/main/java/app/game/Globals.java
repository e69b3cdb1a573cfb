/*
 * Process-wide static state for the game: shared singletons set elsewhere, the attached activity,
 * and flags for licence, ads, low memory and screen visibility. Three inputs decide whether the
 * game runs: paused, hidden and enabled. active is recomputed as not hidden and not paused
 * whenever attachActivity, setVisibility or setHidden changes them, and isEnabled also requires
 * enabled. Most flags are volatile, so a write on one thread is seen by readers on others.
 */
package app.game;

import android.app.Activity;
import android.content.SharedPreferences;

public final class Globals
{
    public static final RendererSettings rendererSettings = RendererSettings.INSTANCE;
    public static final ParticlePool particlePool = ParticlePool.instance;
    public static UiContext uiContext;
    public static Activity activity;
    public static GlObjectList scene;
    public static TextureFactory layerA;
    public static TextureFactory layerB;
    public static TouchInput input;
    public static volatile boolean ready;
    private static volatile boolean enabled;
    private static boolean started;
    private static volatile boolean paused;
    private static volatile boolean visible;
    private static volatile boolean hidden;
    private static volatile boolean active;
    public static volatile boolean lowMemory;
    public static HudTextures hudTextures;
    public static SpritePools spritePools;
    public static ObjectPoolRegistry poolRegistry;
    public static Cache cache;
    public static GameClock clock;
    public static volatile boolean showFps;
    /**
     * Ad display, ad freedom and unlocked maps all start true until configure or setShowingAds
     * changes them.
     */
    private static volatile boolean showingAds = true;
    private static volatile boolean adFree = true;
    private static volatile boolean fullVersionUnlocked = true;
    private static volatile boolean licensed;

    public static void attachActivity(Activity activity)
    {
        Globals.activity = activity;
        // A full version starts paused and therefore inactive, while the trial starts active.
        paused = AppInfo.fullVersion;
        visible = false;
        hidden = false;
        active = !paused;
    }

    /**
     * True once the game activity has attached itself; the other screens need it to open.
     */
    public static boolean isInitialized()
    {
        return activity != null;
    }

    /**
     * A full version that fails its licence check runs as the trial: with ads and locked maps.
     */
    public static void configure(boolean adFreeVersion, boolean mapsUnlocked)
    {
        adFree = adFreeVersion;
        fullVersionUnlocked = mapsUnlocked;
    }

    public static boolean isAdFree()
    {
        return adFree;
    }

    public static boolean isFullVersionUnlocked()
    {
        return fullVersionUnlocked;
    }

    /**
     * Interstitials and the other-games page run in the trial and in a full version without a
     * licence.
     */
    public static boolean isOtherGamesEnabled()
    {
        return !AppInfo.fullVersion || !adFree;
    }

    /**
     * The banner shows where other games run, until ad freedom is bought with miles.
     */
    public static boolean isShowingAds()
    {
        return showingAds && isOtherGamesEnabled();
    }

    public static void setShowingAds(boolean flag)
    {
        showingAds = flag;
    }

    public static boolean isLicensed()
    {
        return licensed;
    }

    public static void setLicensed(boolean flag)
    {
        licensed = flag;
    }

    public static void markStarted()
    {
        started = true;
    }

    public static boolean isStarted()
    {
        return started;
    }

    public static void setScreenSize(int width, int height, int scaleW, int scaleH)
    {
        RendererSettings settings = rendererSettings;
        settings.bufferWidth = width;
        settings.bufferHeight = height;
        settings.colorDepth = scaleW;
        settings.sampleCount = scaleH;
        // Float division gives the ratio of the first pair to the second, so a width of 960 over a
        // scaleW of 480 is 2.0. A zero divisor gives infinity rather than an exception.
        settings.scaleX = (float) width / scaleW;
        settings.scaleY = (float) height / scaleH;
    }

    public static boolean isLowMemory()
    {
        return lowMemory;
    }

    public static void setLowMemory(boolean flag)
    {
        // Once true, lowMemory never returns to false, because later calls only write while it is
        // false.
        if (!lowMemory)
        {
            lowMemory = flag;
        }
        // A true flag is also persisted as lowMemCache and reported to the backup manager on every
        // such call, even when it was already set.
        if (flag)
        {
            SharedPreferences.Editor editor = GamePreferences.preferences.edit();
            editor.putBoolean("lowMemCache", true);
            editor.commit();
            GamePreferences.backupManager.dataChanged();
        }
    }

    public static void setVisibility(boolean flag, boolean flag1)
    {
        paused = flag;
        visible = flag1;
        // active is derived and never set directly by callers; setHidden recomputes it the same
        // way.
        active = !hidden && !paused;
    }

    public static boolean isActive()
    {
        return active;
    }

    public static boolean isEnabled()
    {
        // Both conditions must hold, so an enabled game that is paused or hidden reports false.
        return enabled && active;
    }

    public static void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public static void setHidden(boolean flag)
    {
        hidden = flag;
        active = !hidden && !paused;
    }

    public static boolean isPaused()
    {
        return paused;
    }

    public static boolean isVisible()
    {
        return visible;
    }
}
