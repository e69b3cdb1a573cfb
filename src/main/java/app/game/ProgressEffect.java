/*
 * Each frame draws the indicator ball's sprite at 130, and draws nothing while the indicator is
 * null.
 */
package app.game;

public final class ProgressEffect extends Effect {
	public Ball indicator;

	public ProgressEffect(GameContext game) {
	    super(game);
	}

    public final void update() {
        if (this.indicator != null) {
            this.indicator.sprite.draw(130.0f);
        }
    }
}
