/*
 * App-wide helpers: ArrayMap builders, main-thread posting, LiveEventBus-based local broadcasts,
 * cached screen metrics, unit conversions, MD5 hashing, APK install and JSON conversion for stored
 * settings. Broadcast helpers address LiveEventBus by action string and type, so a sender, its
 * observers and any unregister call must use the same pair. Metric helpers read through
 * ActivityStackManager's application and keep the first nonzero result in file-level fields.
 */
@file:JvmName("ExtensionsKt")

package com.eldalin.base.extentions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager

import androidx.collection.ArrayMap
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.manager.ActivityStackManager

import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import kotlinx.coroutines.delay

fun <K, V> arrayMapOf(): ArrayMap<K, V> {
    return ArrayMap()
}

fun <K, V> arrayMapOf(vararg pairs: Pair<K, V>): ArrayMap<K, V> {
    val length = pairs.size
    // Capacity leaves headroom over the pair count: 2 pairs give 3, and 6 pairs give 6 + 2 = 8.
    val cap = when (length) {
        in 0..2 -> length + 1
        in 3..1073741823 -> length + (length / 3)
        else -> Int.MAX_VALUE
    }
    return ArrayMap<K, V>(cap).also { it.putAll(pairs) }
}

/**
 * 同View.post(runnable)
 * @param runnable 回调
 */
fun Any?.post(runnable: () -> Unit) {
    // Views use View.post; other receivers, including null, go through runOnUiThread.
    when (this) {
        is LifecycleOwner -> post(runnable)
        is View -> post { runnable() }
        else -> runOnUiThread{
            runnable()
        }
    }
}

/**
 * 同View.postDelayed(runnable,delay)
 * @param time 延迟间隔
 * @param runnable 回调
 */
fun Any?.postDelayed(time: Long, runnable: () -> Unit) {
    when (this) {
        is LifecycleOwner -> postDelayed(time, runnable)
        is View -> postDelayed({ runnable() }, time)
        else -> launchMain{
            delay(time)
            runnable()
        }
    }
}

/**
 * 同View.postDelayed(runnable,delay)
 * @param delay 延迟间隔
 * @param runnable 回调
 */
fun Any?.postDelayed(delay: Long, runnable: Runnable) {
    postDelayed(delay) { runnable.run() }
}


/**
 * 发送本地广播
 * @param action 广播Action
 * @param data 广播内容
 */
fun <T> sendLocalBroadcast(action: String, data: T?, type: Class<T>) {
    // Null data posts nothing; type picks the channel that observers registered with the same
    // Class listen on.
    data ?: return
    LiveEventBus
            .get()
            .with(action, type)
            .post(data)
}

/**
 * 取消广播订阅
 * @param action 广播Action
 * @param observer LiveEventBus绑定的观察者，订阅广播后返回的对象
 */
fun unregisterReceiver(action: String, observer: Observer<out Any>) {
    LiveEventBus
            .get()
            .with(action)
            .removeObserver(observer as Observer<Any>)
}

/**
 * 取消广播订阅
 * @param action 广播Action
 * @param type 广播内容的类型
 */
fun unregisterReceiver(action: String, type: Class<out Any>) {
    LiveEventBus
            .get()
            .with(action, type)
            .clear()
}

/**
 * 取消广播订阅
 * @param action 广播Action
 */
fun unregisterReceiver(action: String) {
    LiveEventBus
            .get()
            .with(action)
            .clear()
}

/**
 * 发送本地广播
 * @param action 广播Action
 * @param data 广播内容
 */
inline fun <reified T> sendLocalBroadcast(action: String, data: T?) {
    // T is the static type at the call site, so a value held in a supertype variable goes to the
    // supertype's channel.
    data ?: return
    LiveEventBus
            .get()
            .with(action, T::class.java)
            .post(data)
}

/**
 * 发送本地广播
 * @param action 广播Action
 */
fun Any?.sendLocalBroadcast(action: String) {
    // The action string itself is the payload and the receiver is ignored;
    // registerLocalBroadcast(action, callback) matches this by discarding the value.
    LiveEventBus
            .get()
            .with(action)
            .post(action)
}

/**
 * 接收本地广播
 * @param action 广播Action
 * @param callback 回调
 */
inline fun <reified T> registerLocalBroadcast(action: String, noinline callback: (T) -> Unit): Observer<*> {
    val observer = Observer<T> { t -> callback(t) }
    LiveEventBus
            .get()
            .with(action, T::class.java)
            .observeForever(observer)
    // The returned observer is the handle unregisterReceiver(action, observer) needs.
    return observer
}

/**
 * 接收本地广播
 * @param action 广播Action
 * @param type 类型
 * @param callback 回调
 */
fun <T> registerLocalBroadcast(
    action: String,
    type: Class<T>,
    callback: (T) -> Unit
): Observer<*> {
    val observer = Observer<T> { callback(it) }
    LiveEventBus
        .get()
        .with(action, type)
        .observeForever(observer)
    return observer
}

/**
 * 接收本地广播
 * @param action 广播Action
 * @param callback 回调
 */
fun registerLocalBroadcast(action: String, callback: () -> Unit): Observer<*> {
    // Observes on Any::class.java and discards the value, so any payload on this action triggers
    // callback.
    val observer = Observer<Any> { callback() }
    LiveEventBus
            .get()
            .with(action, Any::class.java)
            .observeForever(observer)
    return observer
}

private var screenWidth = 0
fun getScreenWidth(): Int {
    // Zero means not yet measured; after that the cached width is returned without reading the
    // display again.
    return if (screenWidth == 0) {
        val dm = DisplayMetrics()
        val wm =
                ActivityStackManager.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        dm.widthPixels.also { screenWidth = it }
    } else screenWidth
}

private var density = 0f
fun getDensity(): Float {
    return if (density == 0f) {
        val dm = DisplayMetrics()
        val wm =
                ActivityStackManager.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        dm.density.also { density = it }
    } else density
}

private var screenHeight = 0
fun getScreenHeight(): Int {
    // Height excludes the status bar: a 2340 px display with an 80 px bar caches 2260.
    return if (screenHeight == 0) {
        val dm = DisplayMetrics()
        val wm =
                ActivityStackManager.getApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        (dm.heightPixels - getStatusBarHeight()).also { screenHeight = it }
    } else screenHeight
}

/**
 * [dp] dp值
 * return px值
 */
fun dp2px(dp: Float): Int {
    // Adding 0.5f before truncating rounds positive results: 10 dp at density 2.75 is 27.5, giving
    // 28.
    return (dp * ActivityStackManager.getApplication().resources.displayMetrics.density + 0.5f).toInt()
}

@JvmName("dp2pxOf")
fun Float.dp2px(): Int = dp2px(this)

/**
 * 根据手机的分辨率从 dp(或dip) 的单位转成为 px
 */
fun px2dp(context: Context, pxValue: Float): Int {
    val scale: Float = context.resources.displayMetrics.density
    // For example 100 px at density 2.75 is 36.36, which rounds to 36.
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * [spValue] sp值
 */
fun sp2px(spValue: Float): Int {
    // scaledDensity includes the user's font scale, so results grow with larger system text.
    return (spValue * ActivityStackManager.getApplication().resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

private var statusBarHeight = 0
/**
 * @return 获取顶部状态栏的高度
 */
fun getStatusBarHeight(): Int {
    if (statusBarHeight == 0) {
        // Failures such as a missing dimension are swallowed and leave 0, so the lookup runs again
        // on the next call.
        runCatching {
            val resources = ActivityStackManager.getApplicationContext().resources
            statusBarHeight = resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android")
            )
        }
    }
    return statusBarHeight
}

/**
 * md5加密
 */
fun setMD5(str: String?): String = try {
    // Null or empty input gives an empty string rather than a hash.
    if (str.isNullOrEmpty()) "" else
        MessageDigest.getInstance("MD5").run {
            update(str.toByteArray())
            StringBuffer().apply {
                digest().forEach {
                    // Bytes are signed, so -1 becomes 255; values below 16 get a leading zero, so
                    // 10 becomes 0a and every byte gives two hex digits, 32 lowercase characters
                    // in all.
                    var i = it.toInt()
                    if (i < 0) {
                        i += 256
                    }
                    if (i < 16) {
                        append("0")
                    }
                    append(Integer.toHexString(i))
                }
            }
        }.toString()
} catch (e: NoSuchAlgorithmException) {
    ""
}

fun installApk(context: Context, file: File) {
    val install = Intent()
    install.action = "android.intent.action.VIEW"
    // NEW_TASK lets this start from a non-Activity context.
    install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    // From API 24 a FileProvider content URI with read permission is used; the authority
    // packageName + .fileProvider must match the provider the app declares.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        install.setDataAndType(
            FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".fileProvider",
                file
            ), "application/vnd.android.package-archive"
        )
    } else {
        install.setDataAndType(
            Uri.fromFile(file),
            "application/vnd.android.package-archive"
        )
    }
    context.startActivity(install)
}

/**
 * 将[Object]转换成json字符串
 */
fun <T> getSpStr(value: T?): String {
    // Null becomes an empty string, which getSpObject turns back into null.
    return if (value == null) ""
    else value.string()
}

/**
 * 将[字符串][setting]转换成[Object]
 */
fun <T> getSpObject(setting: String, classOfT: Class<T>): T? {
    // An empty setting means nothing stored; otherwise the JSON is parsed into classOfT.
    return if (setting.length == 0) null else setting.asObject(classOfT)
}
