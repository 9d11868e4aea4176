/*
 * Reads an encryption reply with supported version strings, a key, a nonce and an error code, and
 * picks the version to use.
 */
package com.jaltatia.smbcloudsdk

import com.google.gson.annotations.SerializedName

internal class EncryptionInfo(
    /** 加密版本 */
    @SerializedName("encrypt_type")
    private val encryptTypes: ArrayList<String>? = arrayListOf(),
    /** 密钥 */
    @SerializedName("key")
    val key: String = "",
    /** nonce */
    @SerializedName("nonce")
    val nonce: String = "",
    @SerializedName("error_code")
    val errorCode: Int = 0
) {
    /**
     * Takes the highest numeric entry of encrypt_type, starting from 1 and skipping non-numbers or
     * a null list, then keeps it only if it is 2 and the key is non-empty. So ["1","3"] gives 1,
     * ["2"] with an empty key gives 1, and ["2","x"] with a key gives 2.
     */
    val encryptVersion: Int
        get() {
            var encryptVersion = 1
            encryptTypes?.forEach {
                it.toIntOrNull()?.let { type ->
                    if (type > encryptVersion) {
                        encryptVersion = type
                    }
                }
            }
            return if (encryptVersion == 2 && key.isNotEmpty()) encryptVersion else 1
        }
}
