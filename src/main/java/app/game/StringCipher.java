package app.game;

/**
 * Turns a preference value into the text EncryptedPreferences stores, and back.
 */
public interface StringCipher {
    String encrypt(String value);

    /**
     * Throws when the stored text does not decode, so callers can reject the value.
     */
    String decrypt(String stored) throws ValidationException;
}
