/*
 * Geographic reach of the highscore list; HighscorePrefs saves its ordinal.
 */
package app.game;

public enum RadiusScope {
	Global,
	Country,
	City,
	ZipCode
}
