/*
 * Screen size classes declared from smallest to largest, so ordinal order follows size.
 */
package app.game;

public enum ScreenSize {
	Small,
	Medium,
	Large,
	HD
}
