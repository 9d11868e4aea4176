package com.lorreno.common.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the native stream-key encrypter. computeSecretKey derives the key from the video
 * password: the hex SHA-256 of it, which the stand-in player uses as the stream key.
 */
public class Encrypter {
    private boolean ready;

    public void initEncrypter(int type) {
        ready = true;
    }

    public boolean computeSecretKey(String password, byte[] out, int[] outLen) {
        if (!ready || password == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            byte[] key = sb.toString().getBytes(StandardCharsets.US_ASCII);
            if (key.length > out.length) {
                return false;
            }
            System.arraycopy(key, 0, out, 0, key.length);
            outLen[0] = key.length;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void destroyEncrypter() {
        ready = false;
    }
}
