/*
 * Checked exception with an optional message, caught around cipher decryption to signal failed
 * validation.
 */
package app.game;

public final class ValidationException extends Exception {
    public ValidationException() {
    }

    public ValidationException(String message) {
        super(message);
    }
}
