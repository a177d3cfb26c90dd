/*
 * Wraps each Retrofit request argument in the API envelope. A BaseReq from ApiConfig carries the
 * argument in BusParam and is turned into JSON by Gson. That JSON is sent as DES-encrypted plain
 * text when ApiConfig.isEncrypt is set, and as plain JSON otherwise.
 */
package com.jalvazo.apiclient.apis.kid.converter

import com.google.gson.Gson
import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.models.BaseReq
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

/** 请求加密 */
class EncryptRequestBodyConverter<T> internal constructor(
    private val apiConfig: ApiConfig,
    private val gson: Gson,
) : Converter<T, RequestBody> {
    companion object {
        private val TEXT_MEDIA_TYPE = "text/plain; charset=UTF-8".toMediaTypeOrNull()
        private val JSON_MEDIA_TYPE = "application/json; charset=UTF-8".toMediaTypeOrNull()
    }

    override fun convert(value: T): RequestBody {
        // The cast is unchecked, so createBaseReq must return a BaseReq whose BusParam can hold a
        // T; the argument replaces whatever BusParam it had.
        val req = apiConfig.createBaseReq.invoke() as BaseReq<T>
        req.BusParam = value

        return if (apiConfig.isEncrypt)
            DESUtils.encryptDES(gson.toJson(req), "YOUR_KEY")
                .toRequestBody(TEXT_MEDIA_TYPE)
        else
            gson.toJson(req)
                .toRequestBody(JSON_MEDIA_TYPE)
    }

}
