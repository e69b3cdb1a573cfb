/*
 * Wraps android.util.Base64 encode, encode-to-string and decode calls, with overloads that pass
 * flags 0. Both branches of each SDK check end in the same android.util.Base64 method, and the
 * inner class only places that call behind a Froyo target annotation.
 */
package dk.lantevik.androidapi8;

import android.annotation.TargetApi;
import android.os.Build;

import app.game.BuildFlags;

import android.util.Base64;

public class Base64Sdk8 {

    /**
     * From Froyo on the call goes through the API 8 inner class; before that it calls
     * android.util.Base64 directly.
     */
    public static byte[] encode(byte[] input, int flags) {

        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.FROYO)
            return Base64Sdk8Inner.encode(input, flags);
        return Base64.encode(input, flags);
    }

    public static byte[] encode(byte[] input) {
        // Flags 0 is Base64.DEFAULT, which pads the output and breaks lines every 76 characters.
        return encode(input, 0);
    }

    public static String encodeToString(byte[] input, int flags) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.FROYO)
            return Base64Sdk8Inner.encodeToString(input, flags);
        return Base64.encodeToString(input, flags);
    }

    public static String encodeToString(byte[] input) {
        return encodeToString(input, 0);
    }

    public static byte[] decode(byte[] str, int flags) {
        if (BuildFlags.SDK_INT >= Build.VERSION_CODES.FROYO)
            return Base64Sdk8Inner.decode(str, flags);
        return Base64.decode(str, flags);
    }

    public static byte[] decode(String str) {
        // String.getBytes uses the platform default charset, and Base64 text is ASCII, so the
        // bytes match the characters one for one.
        return decode(str.getBytes());
    }

    public static byte[] decode(byte[] str) {
        return decode(str, 0);
    }

    /**
     * Each method here forwards to the android.util.Base64 method with the same name and
     * arguments.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    static class Base64Sdk8Inner {

        public static byte[] encode(byte[] input, int flags) {
            return android.util.Base64.encode(input, flags);
        }

        public static String encodeToString(byte[] input, int flags) {
            return android.util.Base64.encodeToString(input, flags);

        }

        public static byte[] decode(byte[] str, int flags) {
            return android.util.Base64.decode(str, flags);
        }
    }
}
