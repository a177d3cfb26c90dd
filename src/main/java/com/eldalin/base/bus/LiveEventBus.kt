/*
 * Gives each string key one Observable in a single shared instance, made on first use and kept. An
 * Observable wraps a MutableLiveData and counts posts in version. Observers are registered through
 * wrappers that skip anything not posted after they subscribed, including the value LiveData
 * replays to a new observer. Posts made off the main thread are re-posted there first.
 */
package com.eldalin.base.bus

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * 进程内事件总线：每个key对应一条LiveData通道，订阅者只收到订阅之后发送的事件
 */
class LiveEventBus private constructor() {

    private val bus = HashMap<String, Observable<Any>>()

    @Synchronized
    fun with(key: String): Observable<Any> = bus.getOrPut(key) { Observable() }

    @Suppress("UNCHECKED_CAST")
    fun <T> with(key: String, type: Class<T>): Observable<T> = with(key) as Observable<T>

    class Observable<T> internal constructor() {
        private val liveData = MutableLiveData<T>()
        // Maps each caller's observer to its wrapper, so removeObserver and clear can find the
        // object LiveData actually holds.
        private val wrappers = HashMap<Observer<T>, Observer<T>>()
        private var version = 0

        /**
         * 任意线程发送，在主线程分发
         */
        fun post(value: T) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                version++
                liveData.value = value
            } else {
                mainHandler.post { post(value) }
            }
        }

        fun observe(owner: LifecycleOwner, observer: Observer<T>) {
            liveData.observe(owner, wrap(observer))
        }

        fun observeForever(observer: Observer<T>) {
            liveData.observeForever(wrap(observer))
        }

        fun removeObserver(observer: Observer<T>) {
            wrappers.remove(observer)?.let { liveData.removeObserver(it) }
        }

        fun clear() {
            wrappers.values.forEach { liveData.removeObserver(it) }
            wrappers.clear()
        }

        private fun wrap(observer: Observer<T>): Observer<T> {
            val since = version
            // Example: subscribing when version is 3 gives since = 3. The replayed latest value
            // fails 3 > 3 and is dropped; the next post makes version 4 and is delivered.
            val wrapper = Observer<T> { if (version > since) observer.onChanged(it) }
            wrappers[observer] = wrapper
            return wrapper
        }
    }

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private val instance = LiveEventBus()

        @JvmStatic
        fun get(): LiveEventBus = instance
    }
}
