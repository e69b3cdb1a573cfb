package app.game;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/**
 * Once the surface is created, stops continuous rendering, queries the GL
 * capabilities and posts the given callback to the view.
 */
public final class SingleFrameRenderer implements Renderer {

  private final GLSurfaceView view;
  private final Runnable callback;

  public SingleFrameRenderer(GLSurfaceView view, Runnable callback) {
    this.view = view;
    this.callback = callback;
  }

  @Override
  public final void onSurfaceCreated(GL10 gl, EglConfigInfo config) {
    // Render only on request.
    view.setRenderMode(0);
    // Runs on the GL thread, so the callback posted next finds Globals.rendererSettings already filled in.
    GlSurfaceRenderer.queryGlCapabilities(gl);
    view.post(callback);
  }

  /**
   * Only one frame's setup is needed, so the per-frame callbacks do nothing.
   */
  @Override
  public final void onDrawFrame(GL10 gl) {
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
  }

  @Override
  public final void releaseResources() {
  }
}
