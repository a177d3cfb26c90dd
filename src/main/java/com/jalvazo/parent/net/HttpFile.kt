/*
 * Sends multipart file uploads with OkHttp and reports back through lambdas posted to the main
 * looper. The httpfile function configures an HttpFile and calls send. send builds a form with
 * each param as a text part and each file as a part named file, then wraps the body in
 * ProgressBody to count the bytes written. One OkHttp client and one main-thread Handler sit in
 * the companion and are shared by every request.
 */
package com.jalvazo.parent.net

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer
import java.io.File
import java.io.IOException

/**
 * Builds and sends a file request: `httpfile { url = ...; requestType = HttpFile.UPLOAD; ... }`.
 */
fun httpfile(init: HttpFile.() -> Unit) {
    // apply runs init before send, so every property must be set inside the block.
    HttpFile().apply(init).send()
}

/**
 * One file request. An upload posts the params and the files as multipart/form-data. Every
 * callback runs on the main thread: progress while the body is written, then success with the
 * reply text, fail with the HTTP status message and code, or error when the request failed.
 */
class HttpFile {
    var url = ""
    var requestType = UPLOAD
    var upFile: List<File> = emptyList()
    var ohhttpparams = OhHttpParams()
    var progress: (currentSize: Long, totalSize: Long, done: Boolean) -> Unit = { _, _, _ -> }
    var error: (e: Exception) -> Unit = {}
    var fail: (msg: String, code: Int) -> Unit = { _, _ -> }
    var success: (body: Any) -> Unit = {}

    companion object {
        const val UPLOAD = 1
        /**
         * Created on the first send and reused for all later requests.
         */
        private val client by lazy { OkHttpClient() }
        private val main = Handler(Looper.getMainLooper())
    }

    internal fun send() {
        // Any requestType other than UPLOAD returns here without invoking any callback.
        if (requestType != UPLOAD) return
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
        ohhttpparams.params.forEach { (key, value) -> form.addFormDataPart(key, value) }
        // Every file goes under the field name file with a generic octet-stream type, and the
        // file's own name is used as the part's filename.
        upFile.forEach { form.addFormDataPart("file", it.name, it.asRequestBody("application/octet-stream".toMediaType())) }
        // Wrapping the form in ProgressBody lets progress be reported while OkHttp writes the
        // body.
        val request = Request.Builder().url(url).post(ProgressBody(form.build())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { error(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                val text = try {
                    // The body is read in full off the main thread, and use closes the response
                    // once reading ends, even if it throws.
                    response.use { it.body!!.string() }
                } catch (e: IOException) {
                    main.post { error(e) }
                    return
                }
                // isSuccessful covers codes 200 to 299. Any other code goes to fail with the
                // status message and code, even though the body text was read.
                main.post { if (response.isSuccessful) success(text) else fail(response.message, response.code) }
            }
        })
    }

    private inner class ProgressBody(private val body: RequestBody) : RequestBody() {
        override fun contentType() = body.contentType()

        override fun contentLength() = body.contentLength()

        override fun writeTo(sink: BufferedSink) {
            // total is the wrapped multipart body's length: the file bytes plus the boundaries and
            // part headers.
            val total = contentLength()
            var written = 0L
            val counting = object : ForwardingSink(sink) {
                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    written += byteCount
                    val current = written
                    // current is copied into a val so the posted lambda keeps the count at this
                    // moment rather than a later value of written. Example: writes of 8192 and
                    // then 1808 bytes of a 10000-byte body post (8192, 10000, false) and then
                    // (10000, 10000, true).
                    main.post { progress(current, total, current == total) }
                }
            }.buffer()
            body.writeTo(counting)
            // The counting sink is buffered, so flush pushes the last bytes through write; without
            // it the final progress call with done true would not be posted.
            counting.flush()
        }
    }
}
