/*
 * Moves work between the Android main thread and an IO background dispatcher, either by suspending
 * the caller with withContext or by starting new coroutines with launch or async. The current
 * thread is classified by comparing its Looper with the main Looper. Helpers without a receiver
 * default to a shared scope built on GlobalScope with a coroutine name and
 * LoggingExceptionHandler. Coroutines started there have no parent Job, so nothing cancels them
 * except their own returned Job. The Lazy variants return a Job or Deferred that only begins after
 * start, join or await is called.
 */
package com.jalvazo.apiclient.infrastructure

import android.os.Looper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

val LoggingExceptionHandler: LoggingHandler by lazy { LoggingHandler() }

val DEFAULT_COROUTINE_SCOPE: CoroutineScope by lazy {
    // GlobalScope carries no Job, so every coroutine launched from this scope is a root coroutine.
    GlobalScope + CoroutineName("background") + LoggingExceptionHandler
}

val DEFAULT_DISPATCHER: CoroutineDispatcher by lazy { Dispatchers.IO }

fun isMainThread(): Boolean {
    // Looper.myLooper() is null on a thread without a Looper, so such a thread is reported as not
    // main.
    return Looper.myLooper() == Looper.getMainLooper()
}

fun isInBackgroundThread(): Boolean {
    return Looper.myLooper() != Looper.getMainLooper()
}

suspend fun suspendOnMain(runnable: Runnable) {
    // On the main thread the runnable runs inline with no dispatch and no suspension.
    if (isMainThread()) {
        runnable.run()
    } else {
        withContext(Dispatchers.Main) {
            runnable.run()
        }
    }
}

suspend fun suspendOnBackground(runnable: Runnable) {
    // There is no thread check here; the caller resumes in its own context after the runnable
    // finishes on DEFAULT_DISPATCHER.
    withContext(DEFAULT_DISPATCHER) {
        runnable.run()
    }
}

suspend inline fun <T> suspendOnBackground(crossinline block: suspend CoroutineScope.() -> T): T {
    return withContext(DEFAULT_DISPATCHER) {
        block()
    }
}

/**
 * Unlike the Runnable overload, this skips the isMainThread shortcut, so withContext alone decides
 * whether a dispatch happens.
 */
suspend inline fun <T> suspendOnMain(crossinline block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main) {
        block()
    }
}

fun runOnBackground(runnable: Runnable) {
    // From the main thread the runnable is handed to DEFAULT_COROUTINE_SCOPE and the caller
    // returns without waiting. On any other thread it runs synchronously on the caller's thread,
    // which need not be an IO thread.
    if (!isInBackgroundThread()) {
        launchBackground {
            runnable.run()
        }
    } else {
        runnable.run()
    }
}

inline fun runOnBackground(crossinline runnable: () -> Unit) {
    runOnBackground(Runnable { runnable() })
}

//region Coroutine Background
fun launchBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(context = DEFAULT_DISPATCHER, block = block)
}

fun CoroutineScope.launchOnBackground(
    block: suspend CoroutineScope.() -> Unit
): Job {
    // This extension inherits the receiver scope's Job, so cancelling that scope also cancels this
    // coroutine.
    return launch(context = DEFAULT_DISPATCHER, block = block)
}

fun <T> asyncBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(DEFAULT_DISPATCHER, block = block)
}

fun <T> CoroutineScope.asyncOnBackground(
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return this.async(DEFAULT_DISPATCHER, block = block)
}

fun launchBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // With CoroutineStart.LAZY the block does not run until start or join is called on the
    // returned Job.
    return scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)
}

fun CoroutineScope.launchOnBackgroundLazy(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)
}

fun <T> asyncBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)
}

fun <T> CoroutineScope.asyncOnBackgroundLazy(
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return this.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)
}
//endregion

//region Coroutine Main
fun launchMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // By default this uses the parentless shared scope, so the main-thread work is not tied to any
    // screen lifecycle.
    return scope.launch(context = Dispatchers.Main, block = block)
}

fun CoroutineScope.launchOnMain(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(context = Dispatchers.Main, block = block)
}

fun <T> asyncMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(Dispatchers.Main, block = block)
}

fun <T> CoroutineScope.asyncOnMain(
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return this.async(Dispatchers.Main, block = block)
}

fun launchMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block)
}

fun CoroutineScope.launchOnMainLazy(
    block: suspend CoroutineScope.() -> Unit
): Job {
    return this.launch(Dispatchers.Main, CoroutineStart.LAZY, block)
}

fun <T> asyncMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(Dispatchers.Main, CoroutineStart.LAZY, block)
}

fun <T> CoroutineScope.asyncOnMainLazy(
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return this.async(Dispatchers.Main, CoroutineStart.LAZY, block)
}
//endregion
