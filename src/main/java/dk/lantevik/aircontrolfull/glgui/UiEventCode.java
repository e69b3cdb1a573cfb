/*
 * Lists eight UI event codes covering ads, settings, highscore, market links and game start.
 */
package dk.lantevik.aircontrolfull.glgui;

public enum UiEventCode {
	MENU_ADS,
	INGAME_ADS,
	SHOW_SETTINGS,
	SHOW_HIGHSCORE,
	SHOW_INTERSTITIAL,
	GOTO_MARKET_FULL,
	GOTO_MARKET_CURRENT,
	GAMESTART
}
