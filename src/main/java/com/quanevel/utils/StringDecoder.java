/*
 * Joins ten-character chunks starting at index 1, skipping the characters at indices 0, 11, 22 and
 * so on, then Base64-decodes the result into a string.
 */
package com.quanevel.utils;

import android.util.Base64;

public class StringDecoder {
    private static int chunkSize = 10;
    public static String decodeChunked(String s) {
        String j = "";
        for (int i = 1; i < s.length(); i += (chunkSize + 1)) {
           j += s.substring(i, Math.min(i + chunkSize, s.length()));
        }
        return new String(Base64.decode(j.getBytes(),  Base64.DEFAULT));
    }
}
