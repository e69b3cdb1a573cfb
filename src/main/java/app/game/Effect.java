/*
 * Base for per-frame effects; each caches the game and its world at construction.
 */
package app.game;

public abstract class Effect {
	protected final GameContext game;
	protected final BallWorld map;

	public Effect(GameContext game) {
		this.game = game;
		this.map = game.getWorld();
	}

    public abstract void update();
}
