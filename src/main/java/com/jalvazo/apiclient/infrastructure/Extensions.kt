/*
 * Converts values to and from JSON through the shared Gson instance in Serializer, and turns a
 * string into a lowercase hex MD5 digest. Null or empty input, or a missing MD5 provider, yields
 * an empty string.
 */
package com.jalvazo.apiclient.infrastructure

import com.google.gson.reflect.TypeToken
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

inline fun <reified TRequest> toJson(baseReq: TRequest) : String{
    // The anonymous TypeToken subclass keeps the full reified type, such as List<String>, which a
    // plain class literal would lose.
    val jsonType = object : TypeToken<TRequest>() {}.type
    return Serializer.gson.toJson(baseReq, jsonType)
}

inline fun <reified TResponse> fromJson(json: String) : TResponse{
    val type = object : TypeToken<TResponse>() {}.type
    return Serializer.gson.fromJson(json, type)
}

/** MD5 32位 **/
fun setMD5(str: String?): String {
    var string: String = ""
    if (!str.isNullOrEmpty()) {
        try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(str.toByteArray())
            // digest() 方法被调用过后, 摘要 Digest 被重置.
            val hashBytes = digest.digest()
            val stringBuffer = StringBuffer()
            for (i in hashBytes.indices) {
                var hash = hashBytes[i].toInt()
                // Bytes are signed, so -1 becomes 255 here. Values under 16 get a leading zero so
                // each byte gives two digits, 32 characters in all.
                if (hash < 0) {
                    hash += 256
                }
                if (hash < 16) {
                    stringBuffer.append("0")
                }
                stringBuffer.append(Integer.toHexString(hash))
            }
            string = stringBuffer.toString()
        } catch (e: NoSuchAlgorithmException) {
        }
    }
    return string
}

@JvmName("md5Of")
fun String?.setMD5(): String = setMD5(this)
