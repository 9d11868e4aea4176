/*
 * Hashes text as UTF-8 with MD5 and returns the 16-byte digest as 32 upper-case hex characters.
 */
package com.lorreno.opensdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 as upper-case hex.
 */
public final class MD5Utils {
    private MD5Utils() {
    }

    public static String getMD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff gives 0 to 255, so each byte prints as two digits, e.g. -1 as FF and 10 as
            // 0A.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
