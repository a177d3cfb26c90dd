package com.jalvazo.parent

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Test helper: a child's watch talking plain HTTP to the stand-in server (System property app.server),
 * as the watch app would. Signing in registers the watch; bindTo binds it to a parent without a scan.
 */
class Kid(val deviceNo: String = "W" + System.nanoTime()) {
    private val me = post("/account/login_by_device_no", null).asJsonObject
    val id: Long = me["Id"].asLong
    val token: String = me["AuthToken"].asString

    /** The registration code the watch shows (BusParam.QrCode), for the scanner's codedContent. */
    fun qrCode(): String = post("/account/login_by_device_no_offer_scan", null)["QrCode"].asString

    fun bindTo(parentId: Long) = post("/account/login_by_device_no", mapOf("BindUserId" to parentId))

    /** A kid-side call (/kid/...) with this watch's token; returns BusParam, fails on a refused call. */
    fun call(path: String, bus: Any? = null): JsonElement = post(path, bus, token)

    /** Uploads a recording as the watch does and returns the path it is served under. */
    fun upload(bytes: ByteArray, name: String = "wish.amr"): String {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Name", "rec" + System.nanoTime())
            .addFormDataPart("file", name, bytes.toRequestBody("application/octet-stream".toMediaType())).build()
        val rsp = http.newCall(Request.Builder().url(server + "/api/Upload/uploadfile3").post(body).build()).execute()
        return rsp.body!!.string()
    }

    private operator fun JsonElement.get(key: String): JsonElement = asJsonObject[key]

    private fun post(path: String, bus: Any?, auth: String = ""): JsonElement {
        val req = JsonObject().apply {
            addProperty("AppName", "kid"); addProperty("DeviceNo", deviceNo); addProperty("AuthToken", auth)
            add("BusParam", gson.toJsonTree(bus))
        }
        val text = http.newCall(Request.Builder().url(server + path)
            .post(req.toString().toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val rsp = JsonParser.parseString(text).asJsonObject
        check(rsp["IsSuccess"].asBoolean) { "$path: ${rsp["Msg"].asString}" }
        return rsp["BusParam"] ?: JsonObject()
    }

    companion object {
        private val http = OkHttpClient()
        private val gson = Gson()
        val server: String get() = System.getProperty("app.server")!!
    }
}
