/*
 * Turns a network exception into a Chinese message for the user: timeouts, refused connections and
 * unknown hosts get fixed text, and anything else is logged through loge when it has a message and
 * returns that message or a generic fallback.
 */
package com.jalvazo.parent.utils

import com.eldalin.base.extentions.loge
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object HttpErr {
    fun handle(e: Throwable):String {
        if (e is SocketTimeoutException) {
            return "网络链接超时，请重试"
        } else if (e is ConnectException) {
            return "服务器链接中断，请重试"
        } else if (e is UnknownHostException) {
            return "网络链接中断，请检测你的网络"
        } else {
            e.message?.loge(e)
            return e.message ?: "请求失败，请重试"
        }
    }

    /**
     * Same mapping as handle, with shorter texts for the three known exception types.
     */
    fun handleRetry(e: Throwable):String {
        if (e is SocketTimeoutException) {
            return "网络超时"
        } else if (e is ConnectException) {
            return "服务器中断"
        } else if (e is UnknownHostException) {
            return "网络中断，请检测您的网络"
        } else {
            e.message?.loge(e)
            return e.message ?: "请求失败，请重试"
        }
    }
}
