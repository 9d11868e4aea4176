package com.oblatix.videotalk.utils;

/**
 * Strings of the native structures.
 */
public final class StringUtils {

    private StringUtils() {}

    /**
     * The text of a C char buffer: its bytes up to the first NUL, or all of them when there is
     * none.
     */
    public static String bytes2String(byte[] bytes) {
        int length = 0;
        while (length < bytes.length && bytes[length] != 0) length++;
        return new String(bytes, 0, length);
    }
}
