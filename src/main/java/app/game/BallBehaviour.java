/*
 * Abstract base for controllers that are created from and returned to an ObjectPool.
 */
package app.game;

public abstract class BallBehaviour extends PoolableObject {


  public BallBehaviour(final ObjectPool pool) {
    super(pool);
  }
}
