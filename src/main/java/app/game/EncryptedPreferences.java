/*
 * Stores string preferences in encrypted form and reads them back decrypted, using a supplied
 * StringCipher over a SharedPreferences instance. Each put encrypts the value and places it in one
 * editor, created on the first put and reused by every later put. The values stay in that editor
 * until something commits it. Reads fall back to the caller's default.
 */
package app.game;

import android.content.SharedPreferences;
import android.util.Log;

public final class EncryptedPreferences {
    private final StringCipher cipher;
    SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    public EncryptedPreferences(SharedPreferences prefs, StringCipher cipher) {
        this.prefs = prefs;
        this.cipher = cipher;
        this.editor = null;
    }

    public final void putEncryptedString(String key, String value) {
        if (this.editor == null) {
            this.editor = this.prefs.edit();
        }
        SharedPreferences.Editor editor = this.editor;
        String encrypted = this.cipher.encrypt(value);
        editor.putString(key, encrypted);
    }

    public final String getDecryptedString(String key, String returnValue) {
        String rv = returnValue;
        String cipherText = this.prefs.getString(key, null);
        // A missing key and a ValidationException from decrypt both yield returnValue. The failure
        // is logged with the key name only.
        if (cipherText != null) {
            try {
                rv = this.cipher.decrypt(cipherText);
            } catch (ValidationException e) {
                Log.w("GameLog", "Validation error while reading preference: " + key);
            }
        }
        return rv;
    }
}
