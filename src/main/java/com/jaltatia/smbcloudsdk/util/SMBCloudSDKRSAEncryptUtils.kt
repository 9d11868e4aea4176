/*
 * Provides Base64 helpers and RSA with a Base64 X.509 public key: getPublicKey builds the key,
 * then encryptByPublicKey and decryptByPublicKey split the input into blocks, run each through the
 * cipher and join the outputs, returning null on any exception.
 */
package com.jaltatia.smbcloudsdk.util

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * --- RSA 公钥加解密 ---
 */

/**
 * 使用 BASE64 将 ByteArray 编码成字符串
 */
fun encryptBASE64(key: ByteArray) = Base64.encodeToString(key, Base64.NO_WRAP)

/**
 * 底层使用 BASE64 解码，并转成 ByteArray
 */
fun decryptBASE64(key: String): ByteArray? = try {
    // Malformed Base64 yields null rather than an exception.
    Base64.decode(key, Base64.NO_WRAP)
} catch (e: IllegalArgumentException) {
    null
}

fun getPublicKey(key: String): PublicKey {
    val keyBytes = decryptBASE64(key)
    val keySpec = X509EncodedKeySpec(keyBytes)
    // The decoded bytes must be an X.509 public-key encoding, or generatePublic throws.
    val keyFactory = KeyFactory.getInstance("RSA")
    return keyFactory.generatePublic(keySpec)
}

fun encryptByPublicKey(data: ByteArray, publicKeyStr: String): ByteArray? {
    return try {
        val publicKey = getPublicKey(publicKeyStr)
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        var offSet = 0
        var total = data.size
        var num = 0
        val baos = ByteArrayOutputStream()
        val maxEncryptBlock = 86 // 1024 位密钥使用 OAEP 填充时每块最大明文长度
        // Plaintext is cut into 86-byte chunks, each encrypted by its own doFinal, so 200 bytes
        // become chunks of 86, 86 and 28 whose ciphertexts are appended in order.
        while (total - offSet > 0) {
            val encryptLen = if (total - offSet > maxEncryptBlock) {
                maxEncryptBlock
            } else {
                total - offSet
            }
            val encryptByteBlock = cipher.doFinal(data, offSet, encryptLen)
            baos.write(encryptByteBlock, 0, encryptByteBlock.size)
            num++
            offSet = num * maxEncryptBlock
        }
        val encryptedBytes = baos.toByteArray()
        baos.close()
        encryptedBytes
    } catch (e: Exception) {
        null
    }
}

fun decryptByPublicKey(data: ByteArray, publicKey: String): ByteArray? {
    return try {
        val publicKey1 = getPublicKey(publicKey)
        val keyFactory = KeyFactory.getInstance("RSA")
        val pubKey = keyFactory.generatePublic(X509EncodedKeySpec(publicKey1.encoded))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, pubKey)
        var offSet = 0
        var total = data.size
        var num = 0
        val baos = ByteArrayOutputStream()
        val maxDecryptBlock = 128
        // Input is consumed in 128-byte blocks, so 256 bytes take two doFinal calls whose outputs
        // are joined in order.
        while (total - offSet > 0) {
            val decryptLen = if (total - offSet > maxDecryptBlock) {
                maxDecryptBlock
            } else {
                total - offSet
            }
            val encryptByteBlock = cipher.doFinal(data, offSet, decryptLen)
            baos.write(encryptByteBlock, 0, encryptByteBlock.size)
            num++
            offSet = num * maxDecryptBlock
        }
        val decryptedBytes = baos.toByteArray()
        baos.close()
        decryptedBytes
    } catch (e: Exception) {
        null
    }
}
