/*
 * Runs after a game ends unless the activity is finishing. It shows an interstitial in the full
 * version when not ad-free, then opens the game-over menu with the stats passed in.
 */
package app.game;

public final class SpawnTask implements Runnable {
	final UiContext context;
	final MaskedCounter stats;
	final int maxInAir;
	final long flightTime;
	final String airfieldName;
	final String summary;

	public SpawnTask(UiContext context, MaskedCounter stats, int maxInAir, long flightTime, String airfieldName, String summary) {
		this.context = context;
		this.stats = stats;
		this.maxInAir = maxInAir;
		this.flightTime = flightTime;
		this.airfieldName = airfieldName;
		this.summary = summary;
	}

	public final void run() {
		if (!this.context.activity.isFinishing()) {
			GameScreenController gameState = this.context.gameView;
			if (AppInfo.fullVersion && !Globals.isAdFree()) {
				gameState.showInterstitial(false);
			}
			// The game stops running before the result screen is shown, and is then let go.
			gameState.gameRunning = false;
			gameState.menuScreen.show(new GameOverData(this.stats, this.maxInAir, this.flightTime, this.airfieldName, this.summary));
			gameState.loadTask = null;
		}
	}
}
