/*
 * Callbacks for a render loop: start, surface changes, frame drawing, pause, resume and per-frame
 * effects.
 */
package app.game;

public interface GameLoopListener {
    void onStart();

    void onSurfaceChanged(int width, int height, TextureFactory glTextureFactory, GlObjectList glObjectList);

    boolean drawFrame(int frameTime, boolean paused);

    void onPause();

    void onResume();

    EffectList getRenderables();
}
