package com.lorreno.opensdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens play tokens: a play token is the device's play parameters as JSON, encrypted with
 * AES-128-CBC (PKCS#5) under MD5(key) with MD5(deviceId) as IV, in Base64. key is the account's
 * play-token key (getPlayTokenKey).
 */
public final class LCOpenSDK_Utils {
    private LCOpenSDK_Utils() {
    }

    /**
     * Writes the JSON into out and its length into outLen[0]; outLen[0] is 0 when the token
     * doesn't open.
     */
    public static void decryptPlayToken(String playToken, int tokenSize, String uuid, int uuidSize, String key,
                                        int keySize, byte[] out, int[] outLen) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] aesKey = md5.digest(key.getBytes(StandardCharsets.UTF_8));
            byte[] iv = MessageDigest.getInstance("MD5").digest(uuid.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(playToken.substring(0, tokenSize)));
            if (plain.length > out.length) {
                outLen[0] = 0;
                return;
            }
            System.arraycopy(plain, 0, out, 0, plain.length);
            outLen[0] = plain.length;
        } catch (Exception e) {
            outLen[0] = 0;
        }
    }
}
