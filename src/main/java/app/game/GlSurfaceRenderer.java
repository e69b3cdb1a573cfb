package app.game;

import android.os.Build;
import android.util.Log;

import dk.lantevik.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Listens and acts upon GL surface lifecycle events.
 * Sets up the GL state for this thread, then forwards the events to its
 * listener.
 * <p/>
 * frameCount is increased each frame.
 */
public final class GlSurfaceRenderer implements Renderer {

  /** Receives surface creation, resize and reload callbacks. */
  private final SceneRenderer listener;

  private final FrameScheduler clock;

  /**
   * When set, the next frame calls listener.onDrawFrame before drawing. It is read and cleared
   * together under lock.
   */
  boolean needsReload;

  /**
   * Static, so it is shared by all instances. It grows by one per onDrawFrame and is updated
   * outside any lock.
   */
  public static long frameCount;

  /**
   * Guarded by lock. releaseResources sets it and wakes the threads waiting on lock.
   */
  boolean needsRedraw;

  /** Thread lock for synchronizing redraw events. */
  /* package */  final Object lock = new Object();

  private int width;

  private int height;

  final GLSurfaceView view;

  public GlSurfaceRenderer(
      SceneRenderer listener,
      GLSurfaceView view,
      FrameScheduler clock) {
    this.listener = listener;
    this.clock = clock;
    needsReload = false;

    this.view = view;
  }

  /**
   * Sets up the initial GL state, queries the GL capabilities and lets the
   * listener load its resources.
   */
  @Override
  public final void onSurfaceCreated(GL10 gl, EglConfigInfo config) {
    Globals.rendererSettings.extensions = config.toString();
    ThreadIdHolder.recordOwnerThread();
    // GL setup here always runs between GLState.initState and GLState.release while holding the
    // GLState.class lock.
    synchronized (GLState.class) {
      GLState.initState(gl);
      gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

      gl.glClearColor(0, 0, 0, 1);

      // 2D rendering state.
      gl.glDisable(GL10.GL_DEPTH_TEST);

      // Dithering is turned off only for configs with 8 bits each of red, green and blue.
      // Lower-depth configs keep it on.
      final boolean allColorsByEven8 = config.redSize == 8 &&
          config.greenSize == 8 &&
          config.blueSize == 8;
      if (allColorsByEven8) {
        gl.glDisable(GL10.GL_DITHER);
        Log.w("PriveMex", "egl config: disabled dithering");
      } else {
        gl.glEnable(GL10.GL_DITHER);
        Log.w("PriveMex", "egl config: enabled dithering");

      }
      gl.glDisable(GL10.GL_LIGHTING);
      gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
          GL10.GL_MODULATE);
      // Clear the screen to be sure.
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      queryGlCapabilities(gl);
      listener.onSurfaceCreated(gl);
      GLState.release();
    }
  }

  /**
   * Fills Globals.rendererSettings from the renderer, extension and version strings. Throws
   * NullPointerException when metrics is not set. Each flag takes the result of the test named
   * just above it.
   */
  public static void queryGlCapabilities(GL10 gl) {
    // Get extension support.
    final String renderer = getGlString(gl, GL10.GL_RENDERER);
    final String extensions = getGlString(gl, GL10.GL_EXTENSIONS);
    final String version = getGlString(gl, GL10.GL_VERSION);
    boolean draw_texture =
        extensions.contains("draw_texture");
    // Any version string without "1.0" counts as above 1.0, including the empty string returned
    // for a missing value.
    final boolean isAboveGl10 = !version.contains("1.0");
    // Requires a GL11 context plus either a version above 1.0 or the named extension.
    boolean use_vbo =
        gl instanceof GL11 &&
            (isAboveGl10 || extensions.contains("vertex_buffer_object"));
    boolean texture_np2 =
        extensions.contains("texture_non_power_of_two");
    final boolean isPixelFlinger = renderer.contains("PixelFlinger");

    // Set rendering parameters.
    final RendererSettings metrics = Globals.rendererSettings;
    if (null == metrics) throw new NullPointerException("Params was null");
    metrics.useVsync = draw_texture;
    metrics.useFiltering = use_vbo;
    metrics.useMipmaps = texture_np2;
    metrics.useAlpha = !isPixelFlinger;

    final RendererSettings p = Globals.rendererSettings;
    // These overrides run after the capability tests and only ever turn useFiltering off. p and
    // metrics are the same object.
    if (Build.PRODUCT.contains("morrison")) {
      p.useFiltering = false;
    }
    if (renderer.contains("PixelFlinger 1.0") ||
        renderer.contains("PixelFlinger 1.1")) {
      p.useFiltering = false;
    }
    metrics.setRendererName(renderer);
    metrics.fullscreen = true;
  }

  /**
   * Maps null to "" so the contains() tests above never throw.
   */
  private static String getGlString(GL10 gl, int param) {
    final String s = gl.glGetString(param);
    return null == s ? "" : s;
  }

  /**
   * Advances the frame counter, lets the listener reload when requested,
   * runs the clock and draws the current particles.
   */
  @Override
  public final void onDrawFrame(GL10 gl) {
    frameCount++;
    final boolean reload;
    // Reading and clearing in one locked step means each reload request is handled by exactly one
    // frame.
    synchronized (lock) {
      reload = needsReload;
      this.needsReload = false;
      if (!reload) {
        needsRedraw = true;
      }
    }
    synchronized (GLState.class) {
      GLState.initState(gl);
      if (reload) {
        listener.onDrawFrame(gl);
      }
      clock.runFrame();
      final GlObjectList scene = Globals.scene;
      scene.reload(gl);
      gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
      gl.glEnable(GL10.GL_BLEND);
      // GL_ONE for the source factor expects colors already multiplied by their alpha.
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
      drawTasks();
      GLState.release();
    }
    // Ticks after GLState is released, with the frame's end time in nanoseconds.
    FrameTimer.tick(System.nanoTime());
  }

  /**
   * Unlike SurfaceRenderer, this assumes the task manager is non-null. Active particles are drawn
   * relative to the surface center, inactive ones at raw positions. On 800x480, an active particle
   * at (10,-5) is drawn at (410,235).
   */
  private void drawTasks() {
    TaskManager taskManager = Globals.particlePool.getActive();
    ListStorage tasks = taskManager.getTasks();
    final int tasksSize = tasks.size();
    // Integer division happens before the float conversion, so a width of 801 gives 400.
    float halfWidth = width / 2;
    float halfHeight = height / 2;
    Object[] taskItems = tasks.items;
    for (int i = 0; i < tasksSize; ++i) {
      final Particle particle = (Particle) taskItems[i];
      float x = particle.posX;
      float y = particle.posY;
      if (particle.active) {
        x += halfWidth;
        y += halfHeight;
      }
      particle.target.draw(x, y);
    }
  }

  @Override
  public final void onSurfaceChanged(GL10 gl, int width, int height) {
    // The longer side is used as the width.
    if (width < height) {
      final int swap = width;
      width = height;
      height = swap;
    }

    // Use the full screen.
    this.width = width;
    this.height = height;
    gl.glViewport(0, 0, width, height);

    // Set the projection matrix to a parallel projection between clip
    // planes at z = 0 and z = 1. This puts the origin at the top-left
    // corner with X horizontal, Y vertical, and Z away from the user.
    gl.glMatrixMode(GL10.GL_PROJECTION);
    gl.glLoadIdentity();
    // Bottom is height and top is 0, so y grows downward and one unit equals one pixel.
    gl.glOrthof(0, width, height, 0, 0, 1);

    // Reset the model-view matrix.
    gl.glMatrixMode(GL10.GL_MODELVIEW);
    gl.glLoadIdentity();

    // Let the listener adapt to the new size and reload.
    synchronized (GLState.class) {
      GLState.initState(gl);
      listener.onResize(width, height);
      listener.onDrawFrame(gl);
      GLState.release();
    }

    // The resize already reloaded, so no redraw is pending.
    synchronized (lock) {
      needsRedraw = false;
    }
  }

  @Override
  public final void releaseResources() {
    TrailRenderer.prepare();
    synchronized (lock) {
      needsRedraw = true;
      lock.notifyAll();
    }
  }
}
