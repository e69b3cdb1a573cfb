/*
 * Computes the signing key that KeySigner.sign requires and stores it in KeySigner.key, so derive
 * must run before any signed request. It MD5-hashes a fixed UTF-8 string and turns the 16-byte
 * digest into 32 lowercase hex characters. That text is then combined character by character with
 * a second string through xor before being stored.
 */
package app.game;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives the key used by KeySigner.
 */
public final class KeyDeriver
{
    public static void derive()
    {
        byte[] bytesOfMessage = null;
        String key = "";
        try
        {
            bytesOfMessage = "".getBytes("UTF-8");
        } catch(UnsupportedEncodingException e) {
			if (DebugFlags.enabled) Log.e("GameStudio", "UTF-8 encoding not supported on this platform", e);
			// A missing UTF-8 encoding throws here, so no key is stored.
			throw new IllegalStateException("&error=UTF8_Not_Available");
		}
        byte ret[] = null;
        try {
			MessageDigest m = MessageDigest.getInstance("MD5");
            m.reset();
            m.update(bytesOfMessage);
            ret = m.digest();
        }
        catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        key = toHex(ret);
        // A 16-byte digest always gives 32 hex characters; any other length aborts before
        // KeySigner.key is written.
        if(key.length() != 32)
            throw new RuntimeException("computation!!" + key.length());
        key = xor(key, "");
        KeySigner.key = key;
    }

	private static String xor(final String s1, final String s2) {
        StringBuilder sb = new StringBuilder();
        int a = Math.min(s1.length(), s2.length());
        for(int i = 0; i < a; i++)
        {
            char c1 = s1.charAt(i);
            char c2 = s2.charAt(i);
            char c12 = (char)(c1 ^ c2);
            sb.append(c12);
        }

        for(int i = a; i < s1.length(); i++)
            sb.append(s1.charAt(i));

        for(int i = a; i < s2.length(); i++)
            sb.append(s2.charAt(i));

        String r = sb.toString();
		return r;
	}

	private static String toHex(final byte[] buffer) {
		String s = null;
        String a[] = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d",
            "e", "f"
        };
        // Same conversion as the hex helper in HighscoreClient: 15 masks the high nibble, and a
        // null or empty digest yields null.
        char c = '\020';
        if(buffer != null && buffer.length > 0)
        {
            StringBuffer strbuf = new StringBuffer(buffer.length * 2);
            for(int i = 0; i < buffer.length; i++)
            {
                int temp = buffer[i] & 0xf0;
                byte pos = (byte)(temp >>> 4);
                pos &= c - 1;
                strbuf.append(a[pos]);
                pos = (byte)(buffer[i] & 0xf);
                strbuf.append(a[pos]);
            }

            s = new String(strbuf);
        }
		return s;
	}
}
