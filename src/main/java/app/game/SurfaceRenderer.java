/*
 * Draws each particle of the active task manager onto a locked SurfaceHolder canvas. Bitmap
 * filtering is turned off through the draw filter. The canvas is exposed through CanvasHolder
 * while the particle targets draw. The finally block posts the canvas even when a target throws.
 */
package app.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.SurfaceHolder;

/**
 * Draws the current particles onto the canvas of a {@link SurfaceHolder}.
 */
public final class SurfaceRenderer {

  public final SceneListener listener;

  public final FrameScheduler clock;

  /** Applied to every locked canvas. */
  PaintFlagsDrawFilter drawFilter =
      new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

  public SurfaceRenderer(SceneListener listener, FrameScheduler clock) {
    this.listener = listener;
    this.clock = clock;
  }

  public final void drawTo(SurfaceHolder holder) {
    Canvas canvas = null;
    final TaskManager taskManager = Globals.particlePool.getActive();
    try {
      canvas = holder.lockCanvas();
      // lockCanvas can return null, for example when the surface is not ready; the frame is then
      // skipped.
      if (null == canvas) {
        return;
      }
      canvas.setDrawFilter(drawFilter);
      // Particle targets draw through this static reference, so it is set here and cleared after
      // the loop.
      CanvasHolder.canvas = canvas;
      if (null != taskManager) {
        ListStorage tasks = taskManager.getTasks();
        final int tasksSize = tasks.size();
        Object[] taskItems = tasks.items;
        for (int i = 0; i < tasksSize; ++i) {
          final Particle particle = (Particle) taskItems[i];
          float x = particle.posX;
          float y = particle.posY;
          particle.target.draw(x, y);
        }
      }
      CanvasHolder.canvas = null;
    } finally {
      if (null != canvas) {
        holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  public final void stop() {
    listener.onStop();
  }
}
