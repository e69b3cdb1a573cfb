/*
 * Pauses the game view when run, unless the activity is finishing.
 */
package app.game;

public final class DelayedRedraw implements Runnable {
	final UiContext context;

	public DelayedRedraw(UiContext context) {
		this.context = context;
	}

	public final void run() {
		if (!this.context.activity.isFinishing()) {
			this.context.gameView.onPause();
		}
	}
}
