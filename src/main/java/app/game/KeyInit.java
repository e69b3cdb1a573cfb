/*
 * Derives the shared signing key. A fixed string is UTF-8 encoded, hashed with MD5, written as 32
 * lowercase hex digits and XORed with a second string, and the result is stored in Signer.key.
 * initKey must run before Signer.sign, which throws IllegalStateException while the key is null.
 */
package app.game;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class KeyInit
{
    
    public static void initKey() {
        byte[] digest = null;
        byte[] bytes;
        try {
            bytes = "".getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            if (DebugFlags.enabled) {
                Log.e("SampleStudio", "UTF-8 encoding not supported on this platform", e);
            }
            // A missing UTF-8 charset is turned into an unchecked exception whose message is an
            // error query parameter.
            throw new IllegalStateException("&error=UTF8_Not_Available");
        }
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            digest = messageDigest.digest();
        }
        catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        final String hexDigest = toHex(digest);
        // MD5 yields 16 bytes, so a correct hex digest has exactly 32 characters; any other length
        // aborts before a key is stored.
        if (hexDigest.length() != 32) {
            throw new RuntimeException("computation!!" + hexDigest.length());
        }
        Signer.key = xorStrings(hexDigest, "");
    }
    
    // XORs the common prefix of both strings and appends the remainder of the longer one.
    private static String xorStrings(final String a, final String b) {
        // Example: "ab" and "c" give ('a' ^ 'c'), which is the char 0x02, followed by 'b'; the
        // result is as long as the longer input.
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
                // byte is signed, so the final & 0xF is what keeps the index in 0..15: for 0xA7
                // the shift yields 0xFA, which is masked to 0xA, giving "a7".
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
