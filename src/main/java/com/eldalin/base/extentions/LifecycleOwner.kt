package com.eldalin.base.extentions

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.eldalin.base.bus.LiveEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 创建回调处理
 * 创建一个回调函数，并将其与 LifecycleOwner 的生命周期绑定
 * 以确保回调在适当的时间被调用。
 *
 * @param T 回调函数接收的参数类型。
 * @param callback 当回调被调用时，执行的函数。
 * @return (T) -> Unit  创建的回调函数，可以在需要时调用。
 */
fun <T> LifecycleOwner.createCallback(callback: (T) -> Unit): (T) -> Unit {
    // postValue hands the value to the main thread, and LiveData only delivers it while the owner
    // is at least STARTED. Several calls before delivery collapse into the latest value, and calls
    // made while stopped arrive once it restarts.
    val data = MutableLiveData<T>()
    val observer = Observer<T> { result ->
        result?.let { callback(result) }
    }
    // LiveData.observe must be called on the main thread. The callback may be invoked from any
    // thread because postValue is thread-safe.
    runOnUiThread {
        data.observe(this, observer)
    }
    return { result -> data.postValue(result) }
}

/**
 * 创建回调处理
 * 处理允许为null的情况
 *
 * @param T 回调函数接收的参数类型。
 * @param callback 当回调被调用时，执行的函数。
 * @return (T) -> Unit  创建的回调函数，可以在需要时调用。
 */
fun <T> LifecycleOwner.createCallbackNullable(callback: (T) -> Unit): (T) -> Unit {
    val data = MutableLiveData<T>()
    // Null is forwarded unchanged to the callback.
    val observer = Observer<T> { result ->
        callback(result)
    }
    runOnUiThread {
        data.observe(this, observer)
    }
    return { result -> data.postValue(result) }
}

/**
 * 创建回调处理
 * 不携带参数
 *
 * @param callback 当回调被调用时，执行的函数。
 * @return () -> Unit  创建的回调函数，可以在需要时调用。
 */
fun LifecycleOwner.createCallbackNoParams(callback: () -> Unit): () -> Unit {
    val data = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> { result ->
        result?.let {
            callback()
        }
    }
    runOnUiThread {
        data.observe(this, observer)
    }
    // Only the fact of a post matters, so three calls before the main thread runs produce one
    // callback.
    return { data.postValue(true) }
}

/**
 * 将一个 Runnable 传递给 LifecycleOwner，以便在其生命周期内执行。
 */
fun LifecycleOwner.post(runnable: () -> Unit) {
    val data = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> { result ->
        result?.let {
            runnable()
        }
    }
    // The runnable runs once, after the owner reaches STARTED. It is dropped if the owner is
    // destroyed first.
    runOnUiThread {
        data.observe(this, observer)
        data.postValue(true)
    }
}

/**
 * 将一个 Runnable 传递给 LifecycleOwner，以便在其生命周期内延迟执行。
 *
 * @param runnable 要传递的 Runnable。
 * @param time 延迟时间，单位为毫秒。
 */
fun LifecycleOwner.postDelayed(runnable: () -> Unit, time: Long) {
    val data = MutableLiveData<Boolean>()
    val observer = Observer<Boolean> { result ->
        if (result == true) {
            runnable()
        }
    }
    // On Dispatchers.Main, so observe is legal here. The delay is cancelled with this job on
    // destroy, and the runnable then never runs.
    launchMain {
        data.observe(this@postDelayed, observer)
        delay(time)
        data.postValue(true)
    }
}

/**
 * 将一个 Runnable 传递给 LifecycleOwner，以便在其生命周期内延迟执行。
 *
 * @param delay 延迟时间，单位为毫秒。
 * @param runnable 要传递的 Runnable。
 */
fun LifecycleOwner.postDelayed(delay: Long, runnable: () -> Unit) {
    this.postDelayed(runnable, delay)
}

/**
 * 监听本地广播
 *
 * @param action 广播的Action
 * @param callback 广播接收的回调
 */
inline fun <reified T> LifecycleOwner.registerLocalBroadcast(action: String, noinline callback: (T) -> Unit) {
    LiveEventBus.get().with(action, T::class.java).observe(this, Observer<T> {
        callback(it)
    })
}

/**
 * 监听本地广播
 *
 * @param action 广播的Action
 * @param callback 广播接收的回调
 */
fun <T> LifecycleOwner.registerLocalBroadcast(action: String, type: Class<T>, callback: (T) -> Unit) {
    LiveEventBus.get().with(action, type).observe(this, Observer<T> {
        callback(it)
    })
}

/**
 * 监听本地广播
 *
 * @param action 广播的Action
 * @param callback 广播接收的回调
 */
fun LifecycleOwner.registerLocalBroadcast(action: String, callback: () -> Unit) {
    LiveEventBus.get().with(action).observe(this, Observer<Any> {
        callback()
    })
}

/**
 * 在后台线程中运行一个 Runnable。
 *
 * @param runnable 要运行的 Runnable。
 */
fun LifecycleOwner.runOnBackground(runnable: Runnable) {
    // When isInBackgroundThread is true the runnable runs inline and is not tied to the owner.
    // Otherwise it is launched and cancelled on destroy.
    if (!isInBackgroundThread) {
        this.launchBackground {
            runnable.run()
        }
    } else {
        runnable.run()
    }
}

/**
 * 在后台线程中运行一个 Runnable。
 *
 * @param runnable 要运行的 Runnable。
 */
fun LifecycleOwner.runOnBackground(runnable: () -> Unit) {
    this.runOnBackground(Runnable {
        runnable()
    })
}

/**
 * 在后台线程中运行一个协程，并将其与 LifecycleOwner 的生命周期绑定，
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的协程。
 * @return Job 返回一个 Job 对象，用于控制协程的生命周期。
 */
fun LifecycleOwner.launchBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job {
    val job = scope.launch(DEFAULT_DISPATCHER, block = block)
    return job.onDestroy(this)
}

/**
 * 在后台线程中运行一个异步任务，并返回 Deferred 对象。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的异步任务。
 * @return Deferred<T> 返回一个 Deferred 对象，用于获取异步任务的结果。
 */
fun <T> LifecycleOwner.asyncBackground(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> {
    // If the owner is destroyed, the Deferred is cancelled and await throws CancellationException
    // instead of returning a value.
    val job = scope.async(DEFAULT_DISPATCHER, block = block)
    return job.onDestroy(this)
}

/**
 * 在后台线程中运行一个延迟的协程，并将其与 LifecycleOwner 的生命周期绑定。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的延迟协程。
 * @return Job 返回一个 Job 对象，用于控制协程的生命周期。
 */
fun LifecycleOwner.launchBackgroundLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job {
    // Nothing runs until start(), join() or await() is called. Destroying the owner still cancels
    // the job, even before it starts.
    val job = scope.launch(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)
    return job.onDestroy(this)
}

/**
 * 在后台线程中运行一个延迟的异步任务，并将其与 LifecycleOwner 的生命周期绑定。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的延迟异步任务。
 * @return Deferred<T> 返回一个 Deferred 对象，用于获取异步任务的结果。
 */
fun <T> LifecycleOwner.asyncBackgroundLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> {
    val job = scope.async(DEFAULT_DISPATCHER, CoroutineStart.LAZY, block)
    return job.onDestroy(this)
}

/**
 * 在主线程中运行一个协程，并将其与 LifecycleOwner 的生命周期绑定。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的协程。
 * @return Job 返回一个 Job 对象，用于控制协程的生命周期。
 */
fun LifecycleOwner.launchMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job {
    val job = scope.launch(Dispatchers.Main, block = block)
    return job.onDestroy(this)
}

/**
 * 在主线程中运行一个异步任务，并将其与 LifecycleOwner 的生命周期绑定。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的异步任务。
 * @return Deferred<T> 返回一个 Deferred 对象，用于获取异步任务的结果。
 */
fun <T> LifecycleOwner.asyncMain(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> {
    val job = scope.async(Dispatchers.Main, block = block)
    return job.onDestroy(this)
}

/**
 * 在主线程中运行一个延迟的协程，并将其与 LifecycleOwner 的生命周期绑定。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的延迟协程。
 * @return Job 返回一个 Job 对象，用于控制协程的生命周期。
 */
fun LifecycleOwner.launchMainLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> Unit): Job {
    val job = scope.launch(Dispatchers.Main, CoroutineStart.LAZY, block)
    return job.onDestroy(this)
}

/**
 * 在主线程中运行一个延迟的异步任务，并将其与 LifecycleOwner 的生命周期绑定。
 *
 * @param scope 协程作用域，默认为 DEFAULT_COROUTINE_SCOPE。
 * @param block 要运行的延迟异步任务。
 * @return Deferred<T> 返回一个 Deferred 对象，用于获取异步任务的结果。
 */
fun <T> LifecycleOwner.asyncMainLazy(scope: CoroutineScope = DEFAULT_COROUTINE_SCOPE, block: suspend CoroutineScope.() -> T): Deferred<T> {
    val job = scope.async(Dispatchers.Main, CoroutineStart.LAZY, block)
    return job.onDestroy(this)
}

/**
 * 监听 LifecycleOwner 的生命周期，以便在其销毁时自动取消协程。
 *
 * @param owner LifecycleOwner 对象，用于监听生命周期。
 * @return T 返回相同的 Job，以便继续使用。
 */
fun <T : Job> T.onDestroy(owner: LifecycleOwner): T {
    // Cancels the job when the owner reaches ON_DESTROY. Returning the same instance lets callers
    // chain it.
    val job = this
    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            job.cancel()
        }
    }
    // Lifecycle observers must be added on the main thread, so the job may be created on any
    // thread.
    runOnUiThread {
        owner.lifecycle.addObserver(observer)
    }
    job.invokeOnCompletion {
        runOnUiThread {
            owner.lifecycle.removeObserver(observer)
        }
    }
    return this
}
