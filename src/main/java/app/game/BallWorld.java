/*
 * Owns the balls of one game session in a growable array whose first ballCount slots are live. It
 * also holds the map's walls and zones and a world clock. update(delta) advances the clock, passes
 * pending input to the touch handler, and steps every ball. It then compacts out removed balls and
 * moves flagged ones to the end. Slots past ballCount keep their Ball instances so addBall can
 * reuse them.
 */
package app.game;

import dk.lantevik.aircontrolfull.R;

public final class BallWorld extends Updatable {

  public ShotPoint[] walls = new ShotPoint[0];
  public ShotPath[] zones = new ShotPath[0];
  public int wallCount = 0;
  public int zoneCount = 0;
  public double time = 0;
  public int ballCount = 0;
  public final ObjectPool manager;
  private int viewWidth;
  private int viewHeight;

  public final boolean hwAcceleration = Preferences.prefs.getBooleanByKey(R.string.prefKeyHwAcceleration);

  public BallWorld(final GameContext game, final ObjectPool pool,
                   final int screenWidth, final int screenHeight, final MapDefinition mapDefinition) {
    if (game == null) throw new IllegalArgumentException("game was null");
    if (pool == null) throw new IllegalArgumentException("pool was null");
    this.manager = pool;

    this.screenWidth = screenWidth;
    this.screenHeight = screenHeight;
    inputHandler = new TouchInputHandler(game, pool);
    this.game = game;

    zones = mapDefinition.waves;
    zoneCount = zones.length;
    walls = mapDefinition.bases;
    wallCount = walls.length;
    scrollable = mapDefinition.isScrollable();
  }

  @Override
  public final void update() {
  }

  public final void update(final float delta) {
    time += delta;

    this.game.getInputSource().dispatch(inputHandler);

    for (int i = 0; i < ballCount; ++i) {
      balls[i].stepBehaviour(delta);
    }

    // Walks backward because --ballCount shrinks the live range each time a removed ball is
    // swapped toward its end.
    for (int i = ballCount - 1; i >= 0; --i) {
      if (balls[i].removed) {
        final Ball ball = balls[i];
        // Harmless for a ball already released on expiry, because releaseBehaviour skips a null
        // controller.
        ball.releaseBehaviour();
        AndroidUtil.swapToTop(balls, ball, --ballCount);
      }
    }

    // Move balls flagged with needsUpdate to the top
    for (int i = ballCount - 1; i >= 0; --i) {
      if (balls[i].needsUpdate) {
        final Ball ball = balls[i];
        AndroidUtil.moveToTop(balls, ball, ballCount - 1);
        ball.needsUpdate = false;
      }
    }
  }

  public Ball[] balls = new Ball[30];
  public final int screenWidth;
  public final int screenHeight;
  private final InputHandler inputHandler;
  public final GameContext game;
  public final boolean scrollable;

  public final Ball addBall(final AircraftType type) {
    // The array is full, so it grows before slot ballCount is written.
    if (ballCount == balls.length) {
      this.balls = (Ball[]) AndroidUtil.grow(
              balls);
    }
    // Reuses any Ball left in this slot; update() reinitialises it for the new type.
    if (balls[ballCount] == null) {
      balls[ballCount] = new Ball();
    }
    return balls[ballCount++].update(game, type);
  }

  public final void clearBalls() {
    for (int i = 0; i < ballCount; ++i) {
      if (balls[i] != null) {
        balls[i].releaseBehaviour();
      }
    }
    // Instances stay in the array for reuse by addBall.
    ballCount = 0;
  }

  public final void setViewSize(final int width, final int height) {
    viewWidth = width;
    viewHeight = height;
  }

  public final int getViewWidth() {
    return viewWidth;
  }

  public final int getViewHeight() {
    return viewHeight;
  }
}
