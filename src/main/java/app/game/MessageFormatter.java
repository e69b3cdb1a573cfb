/*
 * Callback contract that builds a message string from text and a throwable.
 */
package app.game;

public interface MessageFormatter {
    String formatMessage(String str, Throwable th);
}
