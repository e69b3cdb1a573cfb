/*
 * Drives screen switching for a GLSurfaceView whose GL thread calls back into it. The GL thread
 * runs onSurfaceCreated and onDrawFrame, which unload, swap and reload textures with a live GL10,
 * while other threads request work through gameRenderer's lock. The "glPres" setting decides
 * whether the EGL context is kept on pause, and a new surface invalidates both layers and reloads
 * everything. isReadyToRender adds memory checks, so layerB is emptied on a screen change only
 * when memory is first found short. It is also emptied when the last setScreen asked for a
 * synchronous load and memory is short, low-memory caching is chosen, or a large-bitmap probe
 * fails.
 */
package app.game;

import android.app.ActivityManager;
import android.graphics.Bitmap;

import dk.lantevik.opengl.GLSurfaceView;
import dk.lantevik.views.GameActivity;

import javax.microedition.khronos.opengles.GL10;

public final class PreserveContextController extends GameScreen implements SceneRenderer {

    private final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    private GlSurfaceRenderer gameRenderer;
    private final GLSurfaceView gameView;
    private boolean contextPreserved = false;
    private boolean initialized;

    public PreserveContextController(GLSurfaceView gameView) {
        this.gameView = gameView;
        initialized = false;
        // Read once at construction, so later changes to the setting do not reach this view.
        gameView.setPreserveEGLContextOnPause(ConfigHolder.instance.getBoolean("glPres", false));
    }

    @Override
    public void initialize(GameActivity activity) {
        // gameRenderer and the layers are built before super.initialize, which preloads into
        // layerA. Globals.poolRegistry exists only after that call.
        if (!initialized) {
            Globals.spritePools = new SpritePools(true);
            Globals.scene = new GlObjectList();
            Globals.layerA = new TextureFactory(activity, true);
            Globals.layerB = new TextureFactory(activity, true);
            // gameRenderer exists only after initialize, so requestRender, onTrimMemory and
            // attachRenderer depend on initialize having run first.
            gameRenderer = new GlSurfaceRenderer(this, gameView, renderState);
            super.initialize(activity);
            Globals.poolRegistry.register(SmoothStroke.class);
            initialized = true;
        }
    }

    @Override
    public void onTrimMemory() {
        GlSurfaceRenderer renderer = this.gameRenderer;
        synchronized (renderer.lock) {
            // Requests frames until the renderer sets needsRedraw or its render thread is gone.
            // Each request waits up to one second on renderer.lock, and an interrupt returns
            // early.
            while (!renderer.needsRedraw && renderer.view.isRenderThreadAlive()) {
                try {
                    renderer.view.requestFrame();
                    renderer.lock.wait(1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    protected void requestRender() {
        GlSurfaceRenderer renderer = this.gameRenderer;
        synchronized (renderer.lock) {
            // needsReload is set under the lock, but the frame request is made after the lock is
            // released.
            renderer.needsReload = true;
        }
        renderer.view.requestFrame();
    }

    @Override
    public void onSurfaceCreated(GL10 gl) {
        // Both layers are invalidated and the scene objects destroyed before reloading, so nothing
        // from an earlier context is reused.
        Globals.layerA.invalidate();
        Globals.layerB.invalidate();
        Globals.scene.destroyAll();
        renderFrame(gl);
    }

    @Override
    public void onResize(int width, int height) {
        setViewport(width, height);
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        // During a push or pop the scene keeps its GL objects, so only a plain setScreen unloads
        // them. layerB textures are dropped only when isReadyToRender agrees.
        if (hasPendingScreen()) {
            Globals.particlePool.update();
            if (!isTransitioning()) {
                if (isReadyToRender()) {
                    Globals.layerB.unloadTextures(gl);
                }
                GlObjectList scene = Globals.scene;
                scene.unload(gl);
                scene.releaseAll();
            }
            swapScreen();
        }

        // Runs every frame after any swap, so both layers and the scene reload against the current
        // gl.
        renderFrame(gl);
        System.gc();
    }

    /**
     * Order: layerA, then layerB, then the scene objects.
     */
    private static void renderFrame(GL10 gl) {
        Globals.layerA.loadTextures(gl);
        Globals.layerB.loadTextures(gl);
        Globals.scene.reload(gl);
    }

    @Override
    protected boolean isReadyToRender() {
        boolean ready = false;
        if (isActive()) {
            boolean wasReady = super.isReadyToRender();
            Globals.setLowMemory(AndroidUtil.isLowMemory(Globals.activity, memoryInfo));
            // Only the first low-memory reading takes this path. contextPreserved then stays true,
            // so later low readings go through the lowMemCache branch.
            if (!contextPreserved && Globals.isLowMemory()) {
                contextPreserved = true;
                ready = true;
            } else {
                boolean lowMemCache = Globals.isLowMemory() || GamePreferences.preferences.getBoolean("lowMemCache",
                        false);
                // Example: on a 1280 by 720 surface, the second probe asks for a 2560 by 1440
                // RGB_565 bitmap, about 7.4 MB. If either allocation throws an Error, ready
                // becomes true.
                if (wasReady && !lowMemCache) {
                    // probe whether large bitmaps can still be allocated
                    Bitmap fixedProbe = null;
                    Bitmap surfaceProbe = null;
                    try {
                        fixedProbe = BitmapUtils.createBitmap(854, 960, Bitmap.Config.RGB_565);
                        surfaceProbe = BitmapUtils.createBitmap(ScreenInfo.getSurfaceWidth() * 2,
                                ScreenInfo.getSurfaceHeight() * 2,
                                Bitmap.Config.RGB_565);
                    } catch (Error e1) {
                        ready = true;
                    } finally {
                        if (fixedProbe != null) {
                            fixedProbe.recycle();
                        }
                    }
                    // surfaceProbe is recycled outside the finally. If its allocation failed it is null.
                    if (surfaceProbe != null) {
                        surfaceProbe.recycle();
                    }
                }
                if (wasReady && lowMemCache) {
                    ready = true;
                }
            }
        }
        return ready;
    }

    @Override
    public void attachRenderer() {
        // A full 8-bit RGBA config is requested only when memory is not low and BuildFlags.SDK_INT
        // is above 8.
        if (!Globals.isLowMemory() && BuildFlags.SDK_INT > 8) {
            gameView.setEGLConfigChooser(8, 8, 8, 8, false);
        } else {
            gameView.setEGLConfigChooser(false);
        }
        gameView.setRenderer(gameRenderer);
    }

    @Override
    public void onResumeView(boolean resumeRound) {
        // Continue and a resumed activity call this: it wakes the GL thread and, with resumeRound
        // true, runs the round again.
        gameView.resumeRendering();
        if (resumeRound) {
            renderState.resume();
        }
    }

    @Override
    public void onPauseView(boolean wakeGlThread) {
        // renderState is paused in every case. The flag only decides whether the view is also
        // called.
        renderState.pause();
        if (wakeGlThread) {
            gameView.resumeRendering();
        }
    }
}
