package com.jalvazo.liketime.data

/**
 * Two-digit labels for the hour (00–23) and minute (00–59) wheels and HH:mm strings.
 */
object Constants {
    @JvmField
    val hourArray: Array<String> = Array(24) { String.format("%02d", it) }

    @JvmField
    val miniArray: Array<String> = Array(60) { String.format("%02d", it) }
}
