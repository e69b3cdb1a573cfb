package app.game;

/**
 * Ends a game: counts it for ads in full builds without ad-free, then shows the result screen.
 */
public final class SpawnTask implements Runnable {
	final UiContext context;
	final MaskedCounter route;
	final int index;
	final long timestamp;
	final String name;
	final String label;

	public SpawnTask(UiContext context, MaskedCounter route, int index, long timestamp, String name, String label) {
		this.context = context;
		this.route = route;
		this.index = index;
		this.timestamp = timestamp;
		this.name = name;
		this.label = label;
	}

	public final void run() {
		if (!this.context.activity.isFinishing()) {
			GameScreenController gameState = this.context.gameView;
			if (AppInfo.fullVersion && !Globals.isAdFree()) {
				gameState.showInterstitial(false);
			}
			// The game stops running before the result screen is shown, and is then let go.
			gameState.gameRunning = false;
			gameState.menuScreen.show(new GameOverData(this.route, this.index, this.timestamp, this.name, this.label));
			gameState.loadTask = null;
		}
	}
}
