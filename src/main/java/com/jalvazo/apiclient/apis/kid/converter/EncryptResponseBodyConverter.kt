/*
 * Turns a response body into T through a Gson TypeAdapter, decrypting it first when needed. Any
 * BaseRsp result is then passed to ApiConfig.responseBodyInterceptor before it is returned.
 */
package com.jalvazo.apiclient.apis.kid.converter

import com.google.gson.TypeAdapter
import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import retrofit2.Converter

/** 响应加解密 */
class EncryptResponseBodyConverter<T> internal constructor(
    private val apiConfig: ApiConfig,
    private val adapter: TypeAdapter<T>,
) : Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T? {
       val result = getResult(value)

        // Only envelope results reach the callback; BasePageRsp results qualify too, since that
        // class extends BaseRsp.
        if (result is BaseRsp<*>) {
            apiConfig.responseBodyInterceptor.invoke(result)
        }

        return result
    }

    private val mediaStr = "application/json;charset=utf-8"

    private fun getResult(value: ResponseBody): T? {
        try {
            // A body typed exactly application/json;charset=utf-8 is parsed as it is, including
            // the error bodies NetWorkErrorInterceptor builds. Any other type is DES-decrypted
            // first when isEncrypt is set.
            if (value.contentType() == mediaStr.toMediaTypeOrNull())
                return adapter.fromJson(value.string()) // 使用Gson解析响应JSON
            else {
                val decryptData = if (apiConfig.isEncrypt) DESUtils.decryptDES(value.string(), "YOUR_KEY")
                else value.string()
                return adapter.fromJson(decryptData) // 使用Gson解析响应JSON
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } finally {
            // Runs whether parsing succeeds or throws, so the body is always closed.
            value.close()
        }
    }
}
