/*
 * Signs a value with SHA-1 and Signer.key. The value is passed through xorStrings, hashed and
 * written as 40 hex digits, then XORed character by character with the key, UTF-8 encoded and
 * written as hex again. The key must be set first, by KeyInit.initKey; it is volatile so a key
 * stored by one thread is seen by the others.
 */
package app.game;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Signer
{
    public static volatile String key;
    
    public static String sign(final String value) {
        if (Signer.key == null) {
            throw new IllegalStateException("Not initialized");
        }
        try {
            final String valueXored = xorStrings("", value);
            byte[] digest = null;
            try {
                // "SHA" is the standard Java name for SHA-1, whose 20-byte digest gives the 40 hex
                // digits checked below.
                digest = MessageDigest.getInstance("SHA").digest(valueXored.getBytes("UTF-8"));
            }
            catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("No SHA algorithm");
            }
            final String shaString = toHex(digest);
            if (shaString.length() != 40) {
                throw new RuntimeException("bad computation!!" + shaString.length());
            }
            // When key and hash are ASCII, each XORed char is below 0x80 and encodes to one UTF-8
            // byte; a 32-char key leaves the last 8 hash chars unchanged, so 40 chars become 80
            // hex digits.
            final String xored = xorStrings(shaString, Signer.key);
            byte[] r = xored.getBytes("UTF-8");
            return toHex(r);
        }
        catch (UnsupportedEncodingException e2) {
            throw new RuntimeException("No UTF8 available");
        }
    }
    
    // XORs the common prefix of both strings and appends the remainder of the longer one.
    private static String xorStrings(final String a, final String b) {
        final StringBuilder result = new StringBuilder();
        final int shortestLength = Math.min(a.length(), b.length());
        for (int i = 0; i < shortestLength; ++i) {
            result.append((char)(a.charAt(i) ^ b.charAt(i)));
        }
        for (int i = shortestLength; i < a.length(); ++i) {
            result.append(a.charAt(i));
        }
        for (int i = shortestLength; i < b.length(); ++i) {
            result.append(b.charAt(i));
        }
        return result.toString();
    }
    
    
    private static String toHex(final byte[] b) {
        if (b != null && b.length > 0) {
            final String[] hexChar = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };
            final StringBuffer hexBuilder = new StringBuffer(b.length * 2);
            for (int i = 0; i < b.length; ++i) {
                // The same masking as in KeyInit: the last & 0xF undoes sign extension, so byte
                // 0xA7 becomes "a" then "7".
                final byte firstNibble = (byte)((byte)((byte)(b[i] & 0xF0) >>> 4) & 0xF);
                final byte secondNibble = (byte)(b[i] & 0xF);
                hexBuilder.append(hexChar[firstNibble]);
                hexBuilder.append(hexChar[secondNibble]);
            }
            return new String(hexBuilder);
        }
        return null;
    }
}
