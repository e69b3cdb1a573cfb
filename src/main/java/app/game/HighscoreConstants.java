/*
 * Holds no members; the class is empty and cannot be subclassed.
 */
package app.game;

public final class HighscoreConstants {

}
