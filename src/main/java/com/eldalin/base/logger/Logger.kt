/*
 * Static logging helpers that send each message to android.util.Log under the one tag Logger; json
 * and xml are written unformatted at debug level, and e attaches an optional throwable.
 */
package com.eldalin.base.logger

import android.util.Log

/**
 * 日志输出：统一TAG写入系统Log
 */
class Logger private constructor() {

    companion object {
        private const val TAG = "Logger"

        @JvmStatic
        val logger = Logger()

        @JvmStatic
        fun e(throwable: Throwable?, msg: String) {
            Log.e(TAG, msg, throwable)
        }

        @JvmStatic
        fun d(msg: String) {
            Log.d(TAG, msg)
        }

        @JvmStatic
        fun wtf(msg: String) {
            // Log.wtf reports a condition that should never happen and, depending on system
            // settings, may end the process.
            Log.wtf(TAG, msg)
        }

        @JvmStatic
        fun v(msg: String) {
            Log.v(TAG, msg)
        }

        @JvmStatic
        fun w(msg: String) {
            Log.w(TAG, msg)
        }

        @JvmStatic
        fun json(json: String) {
            Log.d(TAG, json)
        }

        @JvmStatic
        fun xml(xml: String) {
            Log.d(TAG, xml)
        }
    }
}
