/*
 * Holds one trail sample: time, position, velocity and curve-step state.
 */
package app.game;

public class BallState {

  public float time;
  public Vec2 position = new Vec2();
  public Vec2 velocity = new Vec2();
  public CurveStepState curveStep = new CurveStepState();

}
