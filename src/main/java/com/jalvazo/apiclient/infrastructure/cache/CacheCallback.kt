/*
 * Callback that receives a cached string, or null when nothing was read.
 */
package com.jalvazo.apiclient.infrastructure.cache

interface CacheCallback {

    fun onGetCache(cache: String?)

}
