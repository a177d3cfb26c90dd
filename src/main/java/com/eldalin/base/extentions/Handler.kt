/*
 * Runs work on the main thread: a runnable runs at once when already there, otherwise it is posted
 * to one shared main-looper Handler, and the returned Runnable can later be removed with
 * cancelOnUi.
 */
package com.eldalin.base.extentions

import android.os.Handler
import android.os.Looper

val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

fun runOnUiThread(runnable: Runnable): Runnable {
    if (isMainThread()) { runnable.run(); return runnable }
    mainHandler.post(runnable)
    return runnable
}

fun runOnUiThread(runnable: () -> Unit): Runnable {
    if (isMainThread()) return Runnable(runnable).apply { run() }
    return runOnUiThread(Runnable(runnable))
}

fun cancelOnUi(runnable: Runnable) {
    mainHandler.removeCallbacks(runnable)
}
