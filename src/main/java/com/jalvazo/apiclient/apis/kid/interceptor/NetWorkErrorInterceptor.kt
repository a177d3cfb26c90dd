/*
 * Turns offline and HTTP-failure cases into 200 responses whose body is a BaseRsp error envelope
 * in JSON; successful responses pass through unchanged. With no connection it builds the response
 * itself without sending the request. For a non-2xx status it replaces the server's body. These
 * bodies carry the application/json;charset=utf-8 type, so EncryptResponseBodyConverter parses
 * them without decrypting.
 */
package com.jalvazo.apiclient.apis.kid.interceptor

import com.google.gson.reflect.TypeToken
import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.apiclient.apis.kid.models.BaseRsp
import com.jalvazo.apiclient.apis.kid.models.BaseRspCode
import com.jalvazo.apiclient.infrastructure.Serializer
import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 网络请求异常拦截
 * 统一构建异常结果
 */
class NetWorkErrorInterceptor(private val apiConfig: ApiConfig): Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // chain.proceed is not called here, so nothing goes out. OkHttp's Response.Builder needs a
        // code, protocol, message and request, so all four are set.
        if (!apiConfig.checkNetWork.invoke()) {
            return Response.Builder()
                .code(200)
                .protocol(Protocol.HTTP_2)
                .message("Network is not available")
                .body(
                    createErrorBaseRspContent(
                        BaseRspCode.NetWorkUnavailable,
                        "网络不可用"
                    ).toResponseBody(mediaStr.toMediaTypeOrNull())
                )
                .request(chain.request())
                .build()
        }

        val response = chain.proceed(chain.request())

        if (!response.isSuccessful) {
            // Every branch uses BaseRspCode.NotFound and only the message differs. For example, a
            // 503 falls to else and gets a message starting with 503.
            val content = when (response.code) {
                // 服务器500异常
                500 -> {
                    createErrorBaseRspContent(
                        BaseRspCode.NotFound,
                        "500服务器异常"
                    )
                }
                // 服务器404异常
                404 -> {
                    createErrorBaseRspContent(
                        BaseRspCode.NotFound,
                        "404服务器未找到"
                    )
                }
                // 服务器异常 网关错误
                502 -> {
                    createErrorBaseRspContent(
                        BaseRspCode.NotFound,
                        "502服务器网关错误"
                    )
                }
                else -> {
                    createErrorBaseRspContent(
                        BaseRspCode.NotFound,
                        "${response.code}其他错误码"
                    )
                }
            }

            // The original body is closed because the rebuilt response drops it. The status is
            // then forced to 200, so the error envelope reaches the converter like a normal reply.
            response.close()
            return response
                .newBuilder()
                .code(200) // 这里重新构造成200
                .body(content.toResponseBody(mediaStr.toMediaTypeOrNull()))
                .build()
        }

        return response
    }

    private val mediaStr = "application/json;charset=utf-8"
    private fun createErrorBaseRspContent(code: BaseRspCode, msg: String): String {
        val rsp = BaseRsp(
            Code = code.value, Msg = msg, IsSuccess = false,
            RspTime = "", ReqId = "", BusParam = null
        )

        //  显式指定 BaseRsp<*> 的类型信息
        val type: Type = object : TypeToken<BaseRsp<*>>() {}.type
        // Uses the shared Serializer.gson with an explicit BaseRsp<*> type, so the envelope fields
        // are written even though BusParam is null.
        return Serializer.gson.toJson(rsp, type)
    }
}
