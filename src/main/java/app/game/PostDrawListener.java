package app.game;

/**
 * A view that runs an action after its next draw.
 */
public interface PostDrawListener {

	/**
	 * The action runs once, after the next frame has been drawn.
	 */
	void runAfterDraw(Runnable action);
}
