/*
 * String labels telling whether a response came from the memory cache or the disk cache.
 */
package com.jalvazo.apiclient.infrastructure.cache

object CacheType {
    const val MEMORY_CACHE = "from memory cache"
    const val DISK_CACHE = "from disk cache"
}
