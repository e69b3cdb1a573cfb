/*
 * Callbacks that GlThread calls on the render thread: created, size changed, each frame, then a
 * final release.
 */
package app.game;

import javax.microedition.khronos.opengles.GL10;

public interface Renderer {
    void onSurfaceCreated(GL10 gl, EglConfigInfo config);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onDrawFrame(GL10 gl);

    void releaseResources();
}
