/*
 * Adds an opt-in disk cache for OkHttp calls: a request opts in with a `cache: true` header or a
 * non-empty Cache-Control header. Each successful response body is saved under a key that
 * `CacheManager.encryptMD5` builds from the URL plus the POST form parameters. If the network call
 * throws, a saved body is served instead as a synthetic 200 response, provided caching is enabled
 * and the request passes the URL filters and the adapter. The companion's enable flag, filters and
 * adapter are shared by every instance of the interceptor.
 */
package com.jalvazo.apiclient.infrastructure.intercepter

import android.util.Log
import com.jalvazo.apiclient.infrastructure.cache.CacheManager
import java.io.IOException
import java.util.ArrayList
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class DiskCacheInterceptor : Interceptor {


    companion object {
        const val TAG = "DiskCacheInterceptor"

        /**
         * Defaults to false, so a network failure never falls back to the cache until
         * `setEnabled(true)` is called.
         */
        var enable = false
            private set

        /**
         * Holds full URL strings that must match exactly; an entry only stops the cache fallback,
         * while responses for that URL are still saved.
         */
        private val filters = ArrayList<String>()
        private var adapter: ((Request) -> Boolean) = { true }

        internal fun setEnabled(isEnable: Boolean) {
            enable = isEnable
        }

        /**
         * 不缓存指定Path
         */
        internal fun addUrlFilter(url: String) {
            // Duplicate URLs are ignored, so each filter appears once.
            if (filters.contains(url))
                return
            filters.add(url)
        }

        /***
         * 过滤器适配
         * 返回值true表示不过滤，即缓存请求
         */
        internal fun setFilterAdapter(adapter: ((Request) -> Boolean)) {
            DiskCacheInterceptor.adapter = adapter
        }

        /**
         * 是否对此请求进行缓存代理
         */
        private fun shouldReturnCache(request: Request): Boolean {
            val path = request.url.toString()
            if (filters.contains(path)) return false
            // The default adapter returns true, so any URL not in the filters is eligible.
            return adapter(request)
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val filter = request.header("cache")
        val cache = request.header("Cache-Control")

        // Only requests that carry one of these headers touch the cache; all others pass straight
        // through.
        if ("true" != filter && (cache == null || cache.isEmpty())) {
            return chain.proceed(chain.request())
        }

        // Start time, so the cache log can report how long the failed call plus the cache lookup
        // took.
        val oldNow = System.currentTimeMillis()
        val url = request.url.toUrl().toString()

        // Form parameters go into the key, so two POSTs to the same URL with different fields get
        // separate entries.
        val params = getPostParams(request)

        try {
            val response = chain.proceed(chain.request())

            return if (response.isSuccessful) {
                // Reading `string()` consumes the original body, which is why a new response is
                // rebuilt from the string; each success overwrites the entry for the same key.
                val stringResponse = response.body?.string()?.also {
                    CacheManager.getInstance().setCache(CacheManager.encryptMD5(url + params), it)
                }
                getOnlineResponse(response, stringResponse)
            } else {
                response
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Only an exception reaches this point, not an error status code; when no entry exists
            // the request is sent once more.
            return if (enable && shouldReturnCache(request)) {
                getCacheResponse(request, oldNow) ?: chain.proceed(request)
            } else chain.proceed(request)
        }

    }

    private fun getCacheResponse(request: Request, oldNow: Long): Response? {
        Log.d(TAG, "--> Try to Get Cache   --------")

        val url = request.url.toUrl().toString()
        val params = getPostParams(request)

        // The key must be built exactly as in `intercept`, or saved entries will never be found.
        val cache = CacheManager.getInstance().getCache(CacheManager.encryptMD5(url + params))
            ?: return null.also {
                Log.d(TAG, "<-- Get Cache Failure ---------")
            }

        // The synthetic response has no content type and none of the original headers; only the
        // saved body text is kept.
        val finalResponse = Response.Builder()
            .code(200)
            .body(
                ResponseBody.create(null, cache)
            )
            .request(request)
            .message("from disk cache")
            .protocol(Protocol.HTTP_1_0)
            .build()

        val now = System.currentTimeMillis() - oldNow

        Log.d(
            TAG,
            "<-- Get Cache: ${finalResponse.code} ${finalResponse.message} $url (${now}ms)"
        )
        Log.d(
            TAG, "" + cache
        )

        return finalResponse
    }

    private fun getOnlineResponse(
        response: Response,
        stringResponse: String?
    ): Response {
        val body = response.body
        // Copies the status, headers, message and protocol, and takes the content type from the
        // original body.
        return Response.Builder().code(response.code)
            .body(
                ResponseBody.create(
                    body?.contentType(),
                    stringResponse!!
                )
            )
            .request(response.request)
            .headers(response.headers)
            .message(response.message)
            .protocol(response.protocol)
            .build()
    }

    /**
     * For a POST form with `a=1` and `b=2` this returns `a=1,b=2`, in encoded form; GETs and
     * non-form bodies return an empty string, so their key is the URL alone.
     */
    private fun getPostParams(request: Request): String {

        if ("POST" == request.method) {

            val sb = StringBuilder()
            if (request.body is FormBody) {
                val body = request.body as FormBody?

                if (body != null) {
                    for (i in 0 until body.size) {
                        sb.append(body.encodedName(i)).append("=").append(body.encodedValue(i))
                            .append(",")
                    }
                    // Removes the trailing comma left by the loop.
                    if (sb.isNotEmpty()) {
                        sb.delete(sb.length - 1, sb.length)
                    }
                }

                val params = sb.toString()
                sb.delete(0, sb.length)
                return params
            }
        }
        return ""
    }


}
