/*
 * Runs work on Android's main thread or on a background dispatcher, built on kotlinx.coroutines.
 * Lazily created shared defaults tie the helpers together: a scope built from GlobalScope plus a
 * name and a LoggingHandler element, and Dispatchers.IO as the background dispatcher. The launch
 * and async helpers either take a scope, defaulting to the shared one, or extend the caller's own
 * scope. Their Lazy variants use CoroutineStart.LAZY, and the suspend helpers switch context with
 * withContext and return the block's result.
 */
package com.eldalin.base.extentions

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

val LoggingExceptionHandler: LoggingHandler by lazy {
    LoggingHandler()
}

/**
 * Because this scope rests on GlobalScope, its coroutines have no parent Job, so no lifecycle
 * cancels them; they run until they finish or their own Job is cancelled.
 */
val DEFAULT_COROUTINE_SCOPE: CoroutineScope by lazy {
    GlobalScope + CoroutineName("background") + LoggingExceptionHandler
}

val DEFAULT_DISPATCHER: CoroutineDispatcher by lazy {
    Dispatchers.IO
}

/**
 * Also true on threads with no Looper, since myLooper() then returns null, which never equals the
 * main looper.
 */
val isInBackgroundThread: Boolean get() = Looper.myLooper() != Looper.getMainLooper()

/**
 * When isMainThread() reports true, the runnable runs in place without a dispatch; otherwise
 * withContext hops to Main and suspends the caller until the runnable returns.
 */
suspend inline fun suspendOnMain(runnable: Runnable) {
    if (isMainThread()) {
        runnable.run()
    } else {
        withContext(Dispatchers.Main) {
            runnable.run()
        }
    }
}

suspend inline fun suspendOnBackground(runnable: Runnable) {
    withContext(DEFAULT_DISPATCHER) {
        runnable.run()
    }
}

/**
 * The caller suspends until the block completes on Dispatchers.IO and gets the block's value back.
 */
suspend inline fun <T> suspendOnBackground(noinline block: suspend CoroutineScope.() -> T): T {
    return withContext(DEFAULT_DISPATCHER) {
        block()
    }
}

/**
 * Unlike the Runnable overload above, this always goes through withContext, even when already on
 * the main thread.
 */
suspend inline fun <T> suspendOnMain(noinline block: suspend CoroutineScope.() -> T): T {
    return withContext(Dispatchers.Main) {
        block()
    }
}

/**
 * From the main thread, the work is launched in DEFAULT_COROUTINE_SCOPE and this returns at once.
 * From any other thread, it runs synchronously on that thread, which need not be an IO thread.
 */
inline fun runOnBackground(runnable: Runnable) {
    if (isInBackgroundThread.not()) {
        launchBackground {
            runnable.run()
        }
    } else {
        runnable.run()
    }
}

/**
 * crossinline is required because the lambda is invoked inside a Runnable object, where a
 * non-local return is not allowed.
 */
inline fun runOnBackground(crossinline runnable: () -> Unit) {
    runOnBackground(Runnable {
        runnable()
    })
}

inline fun launchBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(DEFAULT_DISPATCHER, block = block)
}

inline fun CoroutineScope.launchOnBackground(
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(DEFAULT_DISPATCHER, block = block)
}

inline fun <T> asyncBackground(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(DEFAULT_DISPATCHER, block = block)
}

inline fun <T> CoroutineScope.asyncOnBackground(
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return async(DEFAULT_DISPATCHER, block = block)
}


/**
 * With LAZY, the block does not run until start() or join() is called on the returned Job.
 */
inline fun launchBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(DEFAULT_DISPATCHER, start = CoroutineStart.LAZY, block = block)
}

inline fun CoroutineScope.launchOnBackgroundLazy(
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(DEFAULT_DISPATCHER, start = CoroutineStart.LAZY, block = block)
}

/**
 * The block runs only once start() or await() is called; await() both starts it and suspends for
 * the result.
 */
inline fun <T> asyncBackgroundLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(DEFAULT_DISPATCHER, start = CoroutineStart.LAZY, block = block)
}

inline fun <T> CoroutineScope.asyncOnBackgroundLazy(
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return async(DEFAULT_DISPATCHER, start = CoroutineStart.LAZY, block = block)
}


/**
 * Using the shared default scope means the Main work outlives any screen that started it unless
 * the returned Job is cancelled.
 */
inline fun launchMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(Dispatchers.Main, block = block)
}

inline fun CoroutineScope.launchOnMain(
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(Dispatchers.Main, block = block)
}

inline fun <T> asyncMain(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(Dispatchers.Main, block = block)
}

inline fun <T> CoroutineScope.asyncOnMain(
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return async(Dispatchers.Main, block = block)
}

inline fun launchMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return scope.launch(
        Dispatchers.Main,
        start = CoroutineStart.LAZY,
        block = block
    )
}

inline fun CoroutineScope.launchOnMainLazy(
    noinline block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(Dispatchers.Main, start = CoroutineStart.LAZY, block = block)
}

inline fun <T> asyncMainLazy(
    scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE,
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return scope.async(Dispatchers.Main, start = CoroutineStart.LAZY, block = block)
}

inline fun <T> CoroutineScope.asyncOnMainLazy(
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return async(Dispatchers.Main, start = CoroutineStart.LAZY, block = block)
}
