package com.eldalin.base.extentions

import java.util.concurrent.CancellationException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {


    /**
     * Every exception is printed. Only non-cancellation ones are reported through mock(Throwable).
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.printStackTrace()
        if (exception !is CancellationException) {
            mock(exception)
        }
        val thread = Thread.currentThread()
        // On a worker thread, the thread's handler is swapped for one that restores the previous
        // handler, or clears it, at the next uncaught exception. The handled exception is swallowed,
        // any other one is passed on to the previous handler.
        if (!isMainThread()) {
            val previousHandler = thread.uncaughtExceptionHandler
            thread.uncaughtExceptionHandler = if (previousHandler == null) ResettingHandler
            else Thread.UncaughtExceptionHandler { t, e ->
                t.uncaughtExceptionHandler = previousHandler
                if (e !== exception) previousHandler.uncaughtException(t, e)
            }
        }
    }

    /**
     * Clearing makes the thread fall back to the default handler afterwards.
     */
    private object ResettingHandler : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(t: Thread, e: Throwable) {
            t.uncaughtExceptionHandler = null
        }
    }
}
