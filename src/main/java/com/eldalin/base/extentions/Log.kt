package com.eldalin.base.extentions

import com.eldalin.base.boot.Startup
import com.eldalin.base.logger.Logger

/**
 * Each helper below does nothing unless Startup.isDebug. The message text comes from string(),
 * so the installed converter decides it.
 */
fun loge(msg: Any?, throwable: Throwable? = null) {
    if (!Startup.isDebug) return
    Logger.e(throwable,string(msg))
}

fun logd(msg: Any?) {
    if (!Startup.isDebug) return
    Logger.d(string(msg))
}

fun logWtf(msg: Any?) {
    if (!Startup.isDebug) return
    Logger.wtf(string(msg))
}

fun logv(msg: Any?) {
    if (!Startup.isDebug) return
    Logger.v(string(msg))
}

fun logw(msg: Any?) {
    if (!Startup.isDebug) return
    Logger.w(string(msg))
}

fun logJson(json: Any?) {
    if (!Startup.isDebug) return
    Logger.json(string(json))
}

fun logXml(xml: Any?) {
    if (!Startup.isDebug) return
    Logger.xml(string(xml))
}

@JvmName("logeOf")
fun Any?.loge() = loge(this)

// 只取 String 接收者：Any? 上带 Throwable 参数的扩展会截走类里的 loge(e) 调用
@JvmName("logeOf")
fun String.loge(throwable: Throwable?) = loge(this, throwable)

/**
 * 供 Log.loge / Log.logd 形式调用
 */
object Log {
    fun loge(msg: Any?, throwable: Throwable? = null) = com.eldalin.base.extentions.loge(msg, throwable)

    fun logd(msg: Any?) = com.eldalin.base.extentions.logd(msg)
}
