/*
 * Supplies the current time as a long.
 */
package app.game;

interface Clock {
	long now();
}
