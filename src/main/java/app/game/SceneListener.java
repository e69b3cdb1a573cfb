package app.game;

/**
 * Application code to include in the game loop, for example to
 * update or draw the current scene.
 */
public interface SceneListener {

  void onSizeChanged(int w,int h);

  void onDraw();

  /**
   * Called by SurfaceRenderer.stop().
   */
  void onStop();
}
