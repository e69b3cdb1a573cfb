/*
 * Holds the screen-switching state shared by the render controllers. setScreen, pushScreen and
 * popScreen store a pending screen and flags under the object's lock, then ask the subclass to
 * render. The subclass's draw callback later calls swapScreen to hand the pending screen to
 * renderState. pushScreen keeps the screen shown before it in queuedScreen so that popScreen can
 * bring it back, and popScreen does nothing when nothing is queued. initialize sets up shared
 * globals and preloads common textures once per instance.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;
import dk.lantevik.views.GameActivity;

public abstract class GameScreen extends AllocTracker {
    /**
     * Receives each screen that swapScreen installs; subclasses also pause and resume it.
     */
    final FrameScheduler renderState = new FrameScheduler();
    private GameLoopListener currentScreen;
    private GameLoopListener lastScreen;
    /**
     * Screen that popScreen returns to. pushScreen sets it only when it is empty, so a second push
     * before a pop keeps the first saved screen.
     */
    private GameLoopListener queuedScreen;
    /**
     * Holds setScreen's loadSync argument. Together with active it makes isReadyToRender true, and
     * subclasses then unload layerB before swapping.
     */
    private boolean screenSwitching;
    private boolean active;
    private boolean transitioning;
    /**
     * Set by popScreen. swapScreen then passes true to renderState and skips onSurfaceChanged for
     * the returning screen.
     */
    private boolean replacing;
    private boolean initialized = false;

    /**
     * Runs once. Globals.layerA must already be set by the subclass, and Globals.poolRegistry is
     * created here for subclasses to register into.
     */
    public void initialize(GameActivity activity) {
        // initialize shared objects and preload common textures once
        if (!initialized) {
            TrailRenderer.invalidateBuffers();
            Globals.hudTextures = new HudTextures(Globals.layerA);
            Globals.poolRegistry = new ObjectPoolRegistry();
            TextureFactory defaultPreloader = Globals.layerA;
            defaultPreloader.addTexture(R.drawable.igbtn_fastforward);
            defaultPreloader.addTexture(R.drawable.igbtn_pause);
            defaultPreloader.addTexture(R.drawable.igbtn_play);
            defaultPreloader.addTexture(R.drawable.arrow);
            defaultPreloader.addTexture(R.drawable.black);
            defaultPreloader.addTexture(R.drawable.dashedline5_10, true);
            defaultPreloader.addTexture(R.drawable.dashedline5_10_yellow, true);
            defaultPreloader.addTexture(R.drawable.line_yellow, true);

            defaultPreloader.addTexture(R.raw.effect_fg_runwayhighlight_320);
            defaultPreloader.addTexture(R.raw.effect_fg_helipadhighlight_320);
            defaultPreloader.addTexture(R.raw.effect_fg_planehighlight_320);
            defaultPreloader.addTexture(R.raw.effect_bg_cloud1_480);
            defaultPreloader.addTexture(R.raw.effect_bg_cloud2_480);
            initialized = true;
        }
    }

    protected abstract void requestRender();

    public abstract void attachRenderer();

    public abstract void onResumeView(boolean resumeRound);

    public abstract void onPauseView(boolean alsoDrawing);

    public abstract void onTrimMemory();

    /**
     * Replaces the screen outright and drops any queued screen, so a following popScreen does
     * nothing until another push.
     */
    public final synchronized void setScreen(GameLoopListener nextState, boolean loadSync) {
        currentScreen = nextState;
        screenSwitching = loadSync;
        active = true;
        transitioning = false;
        replacing = false;
        queuedScreen = null;
        requestRender();
    }

    public final synchronized void pushScreen(GameLoopListener screen) {
        active = false;
        screenSwitching = false;
        currentScreen = screen;
        transitioning = true;
        replacing = false;
        // Example: push A while B is shown, then push C. queuedScreen stays B, and a pop returns
        // to B, not A.
        if (queuedScreen == null) {
            queuedScreen = lastScreen;
        }
        requestRender();
    }

    public final synchronized void popScreen() {
        if (queuedScreen != null) {
            active = false;
            screenSwitching = false;
            currentScreen = queuedScreen;
            queuedScreen = null;
            transitioning = false;
            replacing = true;
            requestRender();
        }
    }

    public static void setViewport(int w, int h) {
        Globals.setScreenSize(w, h, w, h);
        ScreenInfo.setSurfaceSize(w, h);
    }

    protected final synchronized void swapScreen() {
        // Runs onStart on the outgoing screen unless this swap came from pushScreen.
        if (!transitioning && lastScreen != null) {
            lastScreen.onStart();
        }

        if (!replacing) {
            currentScreen.onSurfaceChanged(Globals.rendererSettings.bufferWidth, Globals.rendererSettings.bufferHeight, Globals.layerB,
                    Globals.scene);
            renderState.setRenderer(currentScreen, false);
        } else {
            renderState.setRenderer(currentScreen, true);
        }
        // Clearing currentScreen makes hasPendingScreen false until the next set, push or pop.
        lastScreen = currentScreen;
        currentScreen = null;
        FrameTimer.markNow();
    }

    protected final synchronized boolean hasPendingScreen() {
        return currentScreen != null;
    }

    protected final synchronized boolean isTransitioning() {
        return transitioning || replacing;
    }

    protected final synchronized boolean isActive() {
        return active;
    }

    /**
     * Not final, so a subclass can add its own checks on top of active and screenSwitching.
     */
    protected synchronized boolean isReadyToRender() {
        return active && screenSwitching;
    }
}
