/*
 * Keeps string values in a disk LRU cache under a "responses" folder in java.io.tmpdir and reads
 * them back by key. The single instance is built lazily through getInstance, and its constructor
 * creates the folder and opens DiskLruCache only when enough space is free. If the cache is not
 * opened, reads return null and writes do nothing. Writes go from setCache to runOnBackground and
 * then to the synchronized putCache. Reads come either from the direct getCache or from the
 * callback variant. Every access hashes the key with encryptMD5, and the enable and filter
 * settings are passed on to DiskCacheInterceptor.
 */
package com.jalvazo.apiclient.infrastructure.cache

import android.util.Log
import com.jakewharton.disklrucache.DiskLruCache
import com.jalvazo.apiclient.infrastructure.runOnBackground
import com.jalvazo.apiclient.infrastructure.setMD5
import com.jalvazo.apiclient.infrastructure.intercepter.DiskCacheInterceptor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import okhttp3.Request

class CacheManager {

    companion object {
        const val TAG = "CacheManager"

        /**
         * 1024 * 1024 * 50 = 52,428,800 bytes, used both as the cache's maximum size and as the
         * free-space threshold in init.
         */
        private const val DISK_CACHE_SIZE = 1024 * 1024 * 50L
        /**
         * The cache is opened with one value per entry, so stream index 0 is the only slot.
         */
        private const val DISK_CACHE_INDEX = 0
        private const val CACHE_DIR = "responses"

        /**
         * lazy creates the instance, and so runs init, on the first getInstance call.
         */
        private val mCacheManager:CacheManager by lazy { CacheManager() }

        @JvmStatic
        fun getInstance() = mCacheManager

        @JvmStatic
        fun encryptMD5(string: String): String = string.setMD5()
    }

    /**
     * Stays null when space is short or open throws, and every method below then treats the cache
     * as absent.
     */
    private var mDiskLruCache:DiskLruCache? = null

    init {
        val diskCacheDir = getDiskCacheDir(CACHE_DIR)
        if (!diskCacheDir.exists()) {
            val mkdirs = diskCacheDir.mkdirs()
            Log.d(TAG, "!diskCacheDir.exists() --- diskCacheDir.mkdirs()=$mkdirs")
        }
        // Only open the disk cache when there is room for its full size
        if (diskCacheDir.usableSpace > DISK_CACHE_SIZE) {
            // Any exception from open is swallowed here, leaving mDiskLruCache null.
            runCatching {
                mDiskLruCache = DiskLruCache.open(diskCacheDir, getAppVersion(), 1, DISK_CACHE_SIZE)
                Log.d(TAG, "mDiskLruCache created")
            }
        }
    }

    fun setEnable(enable: Boolean) {
        DiskCacheInterceptor.setEnabled(enable)
    }

    fun addFilter(url: String) {
        DiskCacheInterceptor.addUrlFilter(url)
    }

    fun setFilterAdapter(adapter: (Request)-> Boolean) {
        DiskCacheInterceptor.setFilterAdapter(adapter)
    }

    @Throws(Exception::class)
    fun delete() {
        val diskCacheDir = getDiskCacheDir(CACHE_DIR)
        // Files are deleted straight from the directory, and only when the cache was opened.
        if (mDiskLruCache!=null) {
            diskCacheDir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }

    @Synchronized
    private fun putCache(key:String, value:String) {
        var os:OutputStream ? = null
        var editor:DiskLruCache.Editor? = null
        try {
            // edit returns null while another editor holds this entry; every ?. step below is then
            // skipped and nothing is written.
            editor = mDiskLruCache?.edit(encryptMD5(key))
            os = editor?.newOutputStream(DISK_CACHE_INDEX)
            os?.write(value.toByteArray())
            os?.flush()
            // commit makes the entry readable, and the flush after it pushes the journal to disk.
            editor?.commit()
            mDiskLruCache?.flush()
        } catch (e:IOException) {
            e.printStackTrace()
            runCatching {
                // Aborting keeps a half-written value from becoming readable.
                editor?.abort()
            }
        }finally {
            runCatching {
                os?.close()
            }
        }
    }

    /**
     * Only the hand-off is synchronized; putCache's own lock keeps the writes in order.
     */
    @Synchronized
    fun setCache(key:String, value:String)
        = runOnBackground{ putCache(key, value) }

    fun getCache(key:String):String? {
        return if(mDiskLruCache == null) null
        else {
            var inputStream:FileInputStream ? = null
            var outputStream:ByteArrayOutputStream ? = null
            try {
                // The key is hashed the same way as in putCache, so both reach the same entry.
                val snapshot = mDiskLruCache!!.get(encryptMD5(key)) ?: return null // 失败了就返回null
                inputStream = snapshot.getInputStream(DISK_CACHE_INDEX) as FileInputStream
                outputStream = ByteArrayOutputStream()

                // Reads 1024-byte chunks until read returns -1; for example, a 2,500-byte entry
                // takes reads of 1024, 1024 and 452.
                val byteArray = ByteArray(1024)
                var length = inputStream.read(byteArray)
                while (length!=-1) {
                    outputStream.write(byteArray,0,length)
                    length = inputStream.read(byteArray)
                }
                // Kotlin's String(ByteArray) decodes UTF-8, matching toByteArray() in putCache.
                return String(outputStream.toByteArray())
            }catch (e:IOException) {
                e.printStackTrace()
            }finally {
                inputStream?.run {
                    runCatching {
                        close()
                    }
                }
                outputStream?.run {
                    runCatching {
                        close()
                    }
                }
            }
            // Reached only when an IOException was caught.
            null
        }
    }

    /**
     * The callback gets null on a miss, a missing cache or a read error.
     */
    fun getCache(key:String, callback: CacheCallback)
        = runOnBackground{ getCache(key).let { callback.onGetCache(it) } }

    fun removeCache(key:String):Boolean
        = runCatching {
        // A missing cache gives false, and getOrDefault turns any exception from remove into
        // false.
        mDiskLruCache?.remove(encryptMD5(key)) ?: false
    }.getOrDefault(false)

    // java.io.tmpdir is the app's own cache folder on Android; the system data root is not writable.
    private fun getDiskCacheDir(uniqueName:String):File = File(System.getProperty("java.io.tmpdir") + File.separator + uniqueName)

    private fun getAppVersion():Int = 0
}
