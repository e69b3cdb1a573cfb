/*
 * Drives screen switching for a surface view that is drawn without a GL context. It creates the
 * shared globals before GameScreen's setup and forwards render requests to the view. On each
 * onDraw it installs any pending screen and reloads bitmaps in both texture layers. Pause and
 * resume go to renderState and the view.
 */
package app.game;

import dk.lantevik.views.GameActivity;
import dk.lantevik.views.GameSurfaceView;

public final class GameSurfaceController extends GameScreen implements SceneListener {
    private final GameSurfaceView gameView;
    private final SurfaceRenderer renderer;
    private boolean globalsCreated;

    public GameSurfaceController(GameSurfaceView gameView) {
        this.gameView = gameView;
        globalsCreated = false;
        // The renderer shares renderState with this controller, so the screens that swapScreen
        // installs reach it.
        this.renderer = new SurfaceRenderer(this, renderState);
    }

    @Override
    public void initialize(GameActivity activity) {
        // The layers must exist before super.initialize, which preloads into layerA. Pool
        // registration must come after it, since super.initialize creates Globals.poolRegistry.
        if (!globalsCreated) {
            Globals.spritePools = new SpritePools(false);
            Globals.scene = new GlObjectList();
            Globals.layerA = new TextureFactory(activity, false);
            Globals.layerB = new TextureFactory(activity, false);
            super.initialize(activity);
            Globals.poolRegistry.register(CurvedStroke.class);
            globalsCreated = true;
        }
    }

    @Override
    public void onTrimMemory() {
    }

    @Override
    protected void requestRender() {
        gameView.requestRedraw();
    }

    @Override
    public synchronized void onDraw() {
        // While a screen is pending, the scene objects and colour filter cache are released before
        // swapScreen installs the new screen. layerB bitmaps are also dropped when the last
        // setScreen asked for a synchronous load.
        if (hasPendingScreen()) {
            if (isReadyToRender()) {
                Globals.layerB.unloadBitmaps();
            }
            Globals.scene.releaseAll();
            ColorFilterCache filters = BitmapSprite.filters;
            ColorFilterCache.clear();
            swapScreen();
        }

        // Runs on every draw, after any swap, so both layers load their bitmaps whether or not the
        // screen changed.
        Globals.layerA.loadBitmaps();
        Globals.layerB.loadBitmaps();
        System.gc();
    }

    /**
     * Drops both layers' bitmaps. The next onDraw loads them again.
     */
    @Override
    public void onStop() {
        Globals.layerA.unloadBitmaps();
        Globals.layerB.unloadBitmaps();
        System.gc();
    }

    @Override
    public void attachRenderer() {
        gameView.setRender(renderer);
    }

    @Override
    public void onResumeView(boolean resumeRound) {
        gameView.resumeRendering();
        if (resumeRound) {
            renderState.resume();
        }
    }

    @Override
    public void onPauseView(boolean pauseDrawing) {
        renderState.pause();
        // With pauseDrawing false, only the round is paused and the view keeps drawing.
        if (pauseDrawing) {
            gameView.pauseRendering();
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        setViewport(w, h);
    }
}
