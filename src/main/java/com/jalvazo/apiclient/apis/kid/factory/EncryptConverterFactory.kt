/*
 * Retrofit converter factory that hands every request body to EncryptRequestBodyConverter and
 * every response body to EncryptResponseBodyConverter, both sharing one ApiConfig and one Gson. It
 * never returns null, so Retrofit asks no converter factory registered after it for bodies.
 */
package com.jalvazo.apiclient.apis.kid.factory

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.converter.EncryptRequestBodyConverter
import com.jalvazo.apiclient.apis.kid.converter.EncryptResponseBodyConverter
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/** 请求包装为BaseReq并按配置加密，响应按配置解密后由Gson解析 */
class EncryptConverterFactory private constructor(
    private val apiConfig: ApiConfig,
    private val gson: Gson,
) : Converter.Factory() {

    companion object {
        @JvmStatic
        fun create(apiConfig: ApiConfig): EncryptConverterFactory = EncryptConverterFactory(apiConfig, Gson())
    }

    /**
     * The declared parameter type is ignored; the request converter is typed Any.
     */
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = EncryptRequestBodyConverter<Any>(apiConfig, gson)

    /**
     * Gson's adapter for the declared response type does the final parsing.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = EncryptResponseBodyConverter(apiConfig, gson.getAdapter(TypeToken.get(type)))
}
