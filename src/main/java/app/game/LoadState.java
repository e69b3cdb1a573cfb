/*
 * States of a highscore load that decide what HighscorePresenter.updateView shows.
 */
package app.game;

enum LoadState {
	dataReady,
	loading,
	failed
}
