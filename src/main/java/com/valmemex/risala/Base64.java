/*
 * Turns text into its UTF-8 bytes and then into single-line Base64, and decodes Base64 back to
 * bytes; Account keeps accepted certificates this way.
 */
package com.valmemex.risala;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of the app's wire fields, on android.util.Base64 without line breaks.
 */
public class Base64 {

    public static String encode(String s) {
        try {
            return encode(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String s) {
        return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
    }
}
