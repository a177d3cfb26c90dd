/*
 * Downloads a URL with one shared OkHttp client into the Download folder on external storage,
 * naming the file by the MD5 hex of the URL plus the last dot-separated piece of the URL's last
 * path segment. The companion object holds a single instance, so every caller shares the busy
 * flag, the ready flag and one listener. download stores the listener, returns early while busy,
 * reuses or deletes an existing file, then enqueues the request. The callback streams the body to
 * disk and reports through failed, success and downloading, which post to the main thread.
 */
package com.jalvazo.parent.utils

import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.eldalin.base.extentions.toast
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 *
 * @description: OKHttp 下载工具类
 */
class DownloadUtil {
    /**
     * Timeouts in seconds; they are read only when the lazy client is first built.
     */
    private var CONNECTTIMEOUT = 30
    private var WRITETIMEOUT = 30
    private var READTIMEOUT = 30

    /**
     * True from enqueue until failed or success runs; while true, further download calls only swap
     * the listener.
     */
    private var isDownloading = false //是否正在下载
    /**
     * Set after a complete write, but success clears it when a listener is attached, so an
     * existing file is reused only if no listener was present at completion.
     */
    private var isFileReady = false //文件是否下载好
    private var mDownloadListener:DownloadListener? = null //下载的listener

    private val client: OkHttpClient by lazy {
        initClient()
    }



    companion object{
        /**
         * Every companion call goes to this one instance, so all state is process-wide.
         */
        private var instance = DownloadUtil()
        fun download(url:String,listener: DownloadListener?) = instance.download(url,listener)
        fun cancel() = instance.cancel()
    }

    private fun initClient() =
        OkHttpClient.Builder()
            .connectTimeout(CONNECTTIMEOUT.toLong(), TimeUnit.SECONDS) //设置连接超时
            .writeTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS) //设置写入超时
            .readTimeout(READTIMEOUT.toLong(), TimeUnit.SECONDS) //设置读取超时
            .retryOnConnectionFailure(true)
            .build()


    private fun download(url:String,listener: DownloadListener?){
        // Stored before the busy check, so a call during a running download redirects that
        // download's callbacks.
        mDownloadListener = listener
        if(isDownloading){
            return
        }
        //如果本地已存在文件则不在下载
        val type = url.substringAfterLast('/').split('.')
        if(type.isEmpty()){
            "文件扩展名找不到".toast()
            return
        }
        val end = type[type.size - 1]
        // The same URL always maps to the same name, which is how an earlier file is found again.
        val apkName = "${md5(url)}.$end"
        val dir = File(Environment.getExternalStorageDirectory(),"Download")
        val file = File(dir,apkName)
        if(file.exists()){
            if(isFileReady){
                success(file)
                return
            }else{//删除残留的文件
                // A file without the ready flag is treated as partial and removed before
                // downloading again.
                file.delete()
            }
        }
        val request = Request.Builder().url(url).build()
        isDownloading = true
        // OkHttp runs these callbacks on a worker thread, hence the Handler posts in the report
        // methods.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                failed()
            }

            override fun onResponse(call: Call, response: Response) {
                // Only exactly 200 counts; every other code closes the response and reports
                // failure.
                if (response.code != 200) {
                    response.close()
                    failed()
                    return
                }
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                val buffer = ByteArray(1024)
                var sumRead: Long = 0
                var read: Int

                try {
                    val body = response.body!!
                    val input = body.byteStream()
                    inputStream = input
                    // contentLength is -1 when the server sends no length.
                    val total = body.contentLength()
                    val file =  File(dir,apkName)
                    val output = FileOutputStream(file)
                    fileOutputStream = output
                    read = input.read(buffer)
                    while (read != -1) {
                        output.write(buffer, 0, read)
                        sumRead += read
                        // Example: 512 of 2048 bytes gives 25; progress is posted only when total
                        // is positive.
                        val progress = (sumRead * 1.0f / total * 100).toInt()
                        if (total > 0) downloading(progress)
                        read = input.read(buffer)
                    }
                    output.flush()
                    isFileReady = true
                    success(file)
                } catch (e: Exception) {
                    failed()
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                    }

                    try {
                        fileOutputStream?.close()
                    } catch (e: Exception) {
                    }
                }
            }
        })
    }

    /**
     * 字符串的MD5
     */
    private fun md5(string: String): String {
        if (TextUtils.isEmpty(string)) {
            return ""
        }
        var md5: MessageDigest?
        return try {
            md5 = MessageDigest.getInstance("MD5")
            val bytes = md5.digest(string.toByteArray())
            var result = ""
            for (b in bytes) {
                // Masking with 0xff maps the signed byte to 0..255: -1 gives "ff", 10 gives "a",
                // padded to "0a", so the digest becomes 32 hex chars.
                var temp = Integer.toHexString(b.toInt() and 0xff)
                if (temp.length == 1) {
                    temp = "0$temp"
                }
                result += temp
            }
            result
        } catch (e: Exception) {
            ""
        }
    }


    private val mHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Only detaches the listener; the request keeps running and the busy flag stays set until it
     * ends.
     */
    private fun cancel(){
        mDownloadListener = null
    }

    /**
     * The listener is read again inside the posted block, so a cancel before the block runs
     * suppresses the callback.
     */
    private fun failed() {
        isDownloading = false
        isFileReady = false
        if (mDownloadListener != null) {
            mHandler.post { mDownloadListener?.onFailed() }
        }
    }

    private fun success(file: File) {
        isDownloading = false
        if (mDownloadListener != null) {
            isFileReady = false
            mHandler.post { mDownloadListener?.onSuccess(file) }
        }
    }

    private fun downloading(progress: Int) {
        if (mDownloadListener != null) {
            mHandler.post { mDownloadListener?.onDownloading(progress) }
        }
    }


    /**
     * Every callback is delivered on the main looper.
     */
    interface DownloadListener {
        fun onSuccess(file: File)
        fun onFailed()
        fun onDownloading(progress: Int)
    }


}
