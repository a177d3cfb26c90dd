/*
 * OkHttp interceptor that lets a request decide how its own response is cached.
 */
package com.jalvazo.apiclient.infrastructure.intercepter

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络拦截器：请求带Cache-Control时，响应沿用该缓存策略，交由OkHttp缓存
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val cacheControl = request.header("Cache-Control")
        // Without a Cache-Control request header, the response passes unchanged.
        if (cacheControl.isNullOrEmpty()) return response
        return response.newBuilder()
            .removeHeader("Pragma")
            .header("Cache-Control", cacheControl)
            .build()
    }
}
