/*
 * String helpers that DES-encrypt to Base64 text and back, building a new cipher for each call.
 */
package com.jalvazo.apiclient.infrastructure.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec

/**
 * DES加解密：DES/CBC/PKCS5Padding，密钥取前8字节并兼作向量，密文为Base64
 */
object DESUtils {

    @JvmStatic
    fun encryptDES(content: String, key: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(content.toByteArray()), Base64.NO_WRAP)

    /**
     * Text that is not valid Base64 makes decode throw before any decryption.
     */
    @JvmStatic
    fun decryptDES(content: String?, key: String): String =
        String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(content, Base64.NO_WRAP)))

    private fun cipher(mode: Int, key: String): Cipher {
        // copyOf pads a key shorter than 8 bytes with zero bytes, so only the first 8 UTF-8 bytes
        // of a longer key matter.
        val keyBytes = key.toByteArray().copyOf(8)
        val secretKey = SecretKeyFactory.getInstance("DES").generateSecret(DESKeySpec(keyBytes))
        return Cipher.getInstance("DES/CBC/PKCS5Padding").apply {
            init(mode, secretKey, IvParameterSpec(keyBytes))
        }
    }
}
