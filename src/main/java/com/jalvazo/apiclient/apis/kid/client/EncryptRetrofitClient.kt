/*
 * Builds a Retrofit instance from an ApiConfig on top of one shared OkHttp client and a shared 20
 * MB disk cache. Each getApiRetrofit call starts a fresh builder, adds timeouts, cache and
 * interceptors, then either disables proxies or adds an hourly MD5 Sign header, depending on
 * isEncrypt. Bodies go through EncryptConverterFactory and calls return RxJava2 types.
 */
package com.jalvazo.apiclient.apis.kid.client

import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.factory.EncryptConverterFactory
import com.jalvazo.apiclient.apis.kid.interceptor.NetWorkErrorInterceptor
import com.jalvazo.apiclient.infrastructure.setMD5
import com.jalvazo.apiclient.infrastructure.intercepter.CacheInterceptor
import com.jalvazo.apiclient.infrastructure.intercepter.DiskCacheInterceptor
import java.io.File
import java.net.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class EncryptRetrofitClient private constructor() {
    companion object {
        /**
         * Volatile so that a thread which skips the lock still sees a fully published instance.
         */
        @Volatile
        private var instance: EncryptRetrofitClient? = null

        //最大缓存为20M
        @JvmStatic
        val cacheSize = (20 * 1024 * 1024).toLong()

        @JvmStatic
        var cacheDirectory = System.getProperty("java.io.tmpdir") + "/adcamp_encrypt_retrofit_client_caches"

        /**
         * Created once at class load from the then-current cacheDirectory, so reassigning
         * cacheDirectory afterwards does not move this cache.
         */
        @JvmStatic
        var cache = Cache(File(cacheDirectory), cacheSize)

        /**
         * Base client; clients built from its newBuilder share its connection pool and dispatcher.
         */
        @JvmStatic
        val okHttpClient = OkHttpClient()


        // 双重检查的懒加载单例
        fun getInstance(): EncryptRetrofitClient? {
            if (instance == null) {
                synchronized(
                    EncryptRetrofitClient::class.java
                ) {
                    if (instance == null) {
                        instance = EncryptRetrofitClient()
                    }
                }
            }
            return instance
        }
    }



    /**
     * 设置应用拦截器，用来配置日志输出
     *
     * @return Interceptor
     */
    private fun getLogInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BASIC
        return interceptor
    }

    /**
     * Header 签名
     *
     * @return Interceptor
     */
    private fun setSignHeaderInterceptor(apiConfig: ApiConfig): Interceptor {
        return Interceptor { chain ->
            val original = chain.request()

            //自行加签
            val request = original.newBuilder()
                .header("Host", apiConfig.apiHost.replace("http://", ""))
                .header("Sign", sign)
                .build()

            chain.proceed(request)
        }
    }

    /**
     * 获取签名
     *
     * @return String
     */
    private val sign: String
        /**
         * The MD5 input is a fixed prefix plus the current time cut to the hour, so the value
         * changes once per hour in the local time zone; any exception yields an empty Sign.
         */
        private get() {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH")
                return setMD5("SIGN_SALT_PLACEHOLDER" + sdf.format(Date(System.currentTimeMillis())))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }



    /**
     * 初始化Retrofit
     *
     * @return Retrofit
     */
    fun getApiRetrofit(apiConfig: ApiConfig): Retrofit {
        val okHttpClientBuilder = okHttpClient.newBuilder()
            .readTimeout(5, TimeUnit.SECONDS) //设置读取超时时间
            .writeTimeout(5, TimeUnit.SECONDS) //设置写的超时时间
            .connectTimeout(5, TimeUnit.SECONDS) //设置连接超时时间
            .retryOnConnectionFailure(true)
            .cache(cache)
            .addInterceptor(NetWorkErrorInterceptor(apiConfig))
            .addNetworkInterceptor(CacheInterceptor())
            .addInterceptor(DiskCacheInterceptor())
            .addInterceptor(getLogInterceptor())


        // Encrypted mode bypasses proxies and sends no Sign header; plain mode keeps the default
        // proxy selection and signs every request.
        if (apiConfig.isEncrypt){
            okHttpClientBuilder.proxy(Proxy.NO_PROXY) //不使用代理
        }else{
            okHttpClientBuilder.addInterceptor(setSignHeaderInterceptor(apiConfig))
        }

        // baseUrl rejects strings that are not valid HTTP URLs, so the default empty apiHost must
        // be replaced before this call.
        return Retrofit.Builder()
            .client(okHttpClientBuilder.build())
            .baseUrl(apiConfig.apiHost)
            .addConverterFactory(EncryptConverterFactory.create(apiConfig))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }
}
