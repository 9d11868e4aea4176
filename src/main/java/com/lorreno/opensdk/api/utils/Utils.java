package com.lorreno.opensdk.api.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digest and body encryption of the open-API client: AES-128-CBC with PKCS#5 padding, the key made
 * from the app id and secret, the IV the MD5 of the secret.
 */
public final class Utils {
    private Utils() {
    }

    public static byte[] getBytesMD5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of ak + ":" + sk, 16 bytes. */
    public static byte[] complexKeyBytes(String ak, String sk) throws Exception {
        return getBytesMD5(ak + ":" + sk);
    }

    public static byte[] cbcEncrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static byte[] cbcDecrypt(byte[] data, byte[] key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
