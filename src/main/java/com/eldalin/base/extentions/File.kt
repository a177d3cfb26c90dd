/*
 * Appends text to files and reads text files under the app's external files directory, which comes
 * from the application held by ActivityStackManager. Both functions build paths by plain string
 * concatenation, so a relative directory needs a leading separator to land inside that directory.
 * Failures are logged through loge or shown as toasts rather than thrown, and callers see null or
 * an empty string instead.
 */
package com.eldalin.base.extentions

import com.eldalin.base.manager.ActivityStackManager
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import okio.BufferedSink
import okio.appendingSink
import okio.buffer

fun writeTxtAppend(
    relativeDir: String = "",
    filename: String,
    data: String,
    isAbsPath: Boolean = false
): File? {
    var relative = relativeDir
    // Unless isAbsPath is set, relativeDir is appended straight onto the external files path: a
    // base of /base and a relativeDir of /logs give /base/logs. If that directory is unavailable,
    // the function returns null before touching the disk.
    if (!isAbsPath) {
        relative =
            (ActivityStackManager.getApplication().getExternalFilesDir(null)?.absolutePath
                ?: return null) + relative
    }
    val dir = File(relative)
    if (!dir.exists()) {
        dir.mkdirs()
    }

    var file: File?
    var bw: BufferedSink? = null
    try {
        // Blank data returns null with nothing written, but the directory above has already been
        // created.
        if (data.isBlank()) {
            return null
        }
        val filePath = "$relative/$filename"

        file = File(filePath)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            // appendingSink opens the file in append mode, so repeated calls add to its end. The
            // buffered bytes reach the file when close runs in finally.
            bw = file.appendingSink().buffer()
            bw.writeUtf8(data)
        } catch (e: Exception) {
            // Any failure, including one while closing, sets the result to null, so a non-null
            // return means both the write and the close completed.
            file = null
            loge(e)
        }
    } catch (e: Exception) {
        file = null
        loge(e)
    } finally {
        try {
            bw?.close()
        } catch (e: IOException) {
            file = null
            loge(e)
        }
    }
    return file
}


fun readTxtFile(relativeDir: String): String {
    var result = ""
    var absolutePath =
        ActivityStackManager.getApplication().getExternalFilesDir(null)?.absolutePath
            ?: return ""

    absolutePath += relativeDir
    try {
        val file = File(absolutePath)
        // A directory path gives a toast and an empty result. A missing file shows up as
        // FileNotFoundException from the stream constructor.
        if (file.isDirectory) {
            "文件不存在".toast()
        } else {
            val fileInputStream = FileInputStream(file)
            try {
            val inputStreamReader = InputStreamReader(fileInputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            result = ""
            // readLine strips line endings and each line gets a plain newline back, so a file of a
            // and b returns "a\nb\n", CRLF endings come back as LF, and an empty file returns an
            // empty string.
            while (true) {
                val readLine = bufferedReader.readLine()
                if (readLine == null) {
                    fileInputStream.close()
                    return result
                }
                result += "$readLine\n"
            }
            } finally {
                fileInputStream.close()
            }
        }
    } catch (e: FileNotFoundException) {
        "文件不存在".toast()
    } catch (e: IOException) {
        e.message.toast()
    }
    return result
}
