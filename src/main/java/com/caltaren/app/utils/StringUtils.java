/*
 * True for a null or zero-length sequence; whitespace-only text counts as non-empty.
 */
package com.caltaren.app.utils;

public final class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


}
