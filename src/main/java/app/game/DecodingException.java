/*
 * Checked exception with an optional message, for failures while decoding data.
 */
package app.game;

public final class DecodingException extends Exception {
    public DecodingException() {
    }

    public DecodingException(String message) {
        super(message);
    }
}
