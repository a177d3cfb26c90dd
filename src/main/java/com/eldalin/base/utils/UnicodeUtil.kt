/*
 * Converts text to backslash-u escapes, one per UTF-16 char, and parses them back.
 */
package com.eldalin.base.utils

import java.io.IOException

object UnicodeUtil {
    fun Int.toHexString(): String = Integer.toHexString(this)

    fun encode(c: Char) = "\\u${c.toInt().toHexString()}"

    @Throws(IOException::class)
    fun encode(text: String) = text.toCharArray().joinToString(separator = "", truncated = "") { encode(it) }

    fun decode(encodeText: String): String {
        fun decode1(s: String) = s.toInt(16).toChar()

        val chars = arrayListOf<Char>()
        // Splitting on the prefix leaves an empty first piece, which is skipped; every other piece
        // is parsed whole as hex.
        encodeText.split("\\u").forEach { string ->
            if (string.isNotBlank()) {
                chars.add(decode1(string))
            }
        }
        return String(chars.toCharArray())
    }
}
