package app.game;

import javax.microedition.khronos.opengles.GL10;

/**
 * The application code that is rendered over a GL context.
 */
public interface SceneRenderer {

  /**
   * Invoked when the scene provider should load necessary resources
   * for the rendering.
   *
   * @param gl The GL10 context.
   */
  void onSurfaceCreated(GL10 gl);

  /**
   * Invoked when the rendering should be updated to accommodate
   * to the new screen resolution.
   *
   * @param width  New screen width in pixels
   * @param height New screen height in pixels
   */
  void onResize(int width, int height);

  /**
   * Invoked after a resize and when a reload was requested.
   *
   * @param gl The GL10 context.
   */
  void onDrawFrame(GL10 gl);
}
