/*
 * Signs request text with the key that KeyDeriver stores in key. sign combines the parameter with
 * a fixed string through xor and takes its SHA digest as 40 hex characters. It xors that text with
 * the key and hex-encodes the UTF-8 bytes of the result. Calls made before a key is set throw
 * IllegalStateException.
 */
package app.game;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs parameters for server requests.
 */
public final class KeySigner
{
    /**
     * volatile, so a key written by KeyDeriver on one thread is visible to sign on another.
     */
    public static volatile String key;

    public static String sign(final String param_arg)
    {
        if(key == null)
            throw new IllegalStateException("Not initialized");
        String checksum = "";
        String param = xor("", param_arg);
        byte bytesOfMessage[] = null;
        try
        {
            bytesOfMessage = param.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e1) {
			throw new RuntimeException("No UTF8 available");
		}
        byte ret[] = null;
        try{
            // The algorithm name "SHA" selects SHA-1, whose 20-byte digest gives the 40 hex
            // characters checked below.
            MessageDigest m = MessageDigest.getInstance("SHA");
            m.reset();
            m.update(bytesOfMessage);
            ret = m.digest();
        } catch(NoSuchAlgorithmException e1) {
			throw new RuntimeException("No SHA algorithm");
		}
        checksum = toHex(ret);
        if(checksum.length() != 40)
            throw new RuntimeException("bad computation!!" + checksum.length());
        // When the key is shorter than 40 characters, the checksum's remaining characters pass
        // through unchanged; a longer key's extra characters are appended.
        checksum = xor(checksum, key);
        bytesOfMessage = null;
        try
        {
            // Xored characters can fall outside ASCII, so UTF-8 may use several bytes for one
            // char; hex-encoding those bytes keeps the signature within 0-9a-f and at least 80
            // characters long.
            bytesOfMessage = checksum.getBytes("UTF-8");
        } catch(UnsupportedEncodingException e1) {
			throw new RuntimeException("No UTF8 available");
		}
        checksum = toHex(bytesOfMessage);
        return checksum;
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
