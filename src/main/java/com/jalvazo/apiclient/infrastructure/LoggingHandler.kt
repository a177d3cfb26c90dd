/*
 * Coroutine exception handler that prints every failure and logs it to the Android log unless it
 * is a cancellation. When isMainThread() is false, it also replaces the thread's
 * uncaught-exception handler. The replacement, on its next call, only restores the earlier
 * handler, or clears it if there was none, and does not pass that exception on.
 */
package com.jalvazo.apiclient.infrastructure

import android.util.Log
import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        // Cancellation is a normal way for a coroutine to end, so it is printed but not sent to
        // Log.e.
        if (exception !is CancellationException) {
            Log.e("LoggingHandler", exception.message, exception)
        }

        val thread = Thread.currentThread()
        if (!isMainThread()) {

            val existingHandler = thread.uncaughtExceptionHandler

            val newHandler = when (existingHandler) {
                null -> ResettingHandler
                else -> Thread.UncaughtExceptionHandler { t, e ->
                    t.uncaughtExceptionHandler = existingHandler
                }
            }

            thread.uncaughtExceptionHandler = newHandler
        }
    }

    private object ResettingHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            t.uncaughtExceptionHandler = null
        }
    }
}
