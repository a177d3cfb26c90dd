/*
 * Kotlin extensions that put RxJava 2 Observable and Flowable chains on schedulers and subscribe
 * them with preset consumers. The Observable subscribe helpers first call iOToMain, so upstream
 * work starts on the io pool and items, errors and completion arrive on the Android main thread.
 * Each error consumer that handles errors prints the stack trace and passes the throwable to mock
 * inside runCatching, so any exception thrown by mock is swallowed.
 */
package com.eldalin.base.extentions

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * subscribeOn sets where subscription and upstream emission start, and observeOn then moves every
 * downstream signal to the main thread.
 */
fun <T> Observable<T>.iOToMain(): Observable<T> = subscribeIO().observeMain()
fun <T> Observable<T>.subscribeIO(): Observable<T> = subscribeOn(Schedulers.io())

/**
 * 不对外层数据进行处理
 */
fun <T> Observable<T>.doNothing(): Disposable = iOToMain()
    .subscribe({

    }, {
        it.printStackTrace()
        runCatching {
            mock(it)
        }
    })

fun <T> Observable<T>.doOnCallback(callback: (t: T) -> Unit): Disposable = iOToMain()
    .subscribe({
        callback(it)
    }, {
        runCatching {
            mock(it)
        }
        it.printStackTrace()
    })

/**
 * 不处理请求错误
 */
fun <T> Observable<T>.doOnCallbackIgnoreError(callback: (t: T) -> Unit): Disposable = iOToMain()
    .subscribe({
        // The empty error consumer below still counts as an error handler, so RxJava does not
        // route the failure to its global error handler and the error is dropped without a trace.
        callback(it)
    }, {
    })

fun <T> Observable<T>.doOnCallbackWithComplete(callback: (t: T) -> Unit, completeCallback: () -> Unit) {
    iOToMain()
        .subscribe({
            callback(it)
        }, {
            runCatching {
                mock(it)
            }
            it.printStackTrace()
        }, {
            completeCallback()
        })
}

fun <T> Observable<T>.subscribeMain(): Observable<T> = subscribeOn(AndroidSchedulers.mainThread())
fun <T> Observable<T>.observeMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

fun <T : Any> T.toObservable(): Observable<T> = Observable.just<T>(this)
fun <T : Any> T.toFlowable(): Flowable<T> = Flowable.just<T>(this)

fun <T> Observable<T>.observeIO(): Observable<T> = observeOn(Schedulers.io())

/**
 * Unlike the Observable version, this applies no scheduler, so the consumers run on whichever
 * thread the upstream emits on, and no Disposable is returned.
 */
fun <T> Flowable<T>.doNothing() {
    subscribe({

    }, {
        it.printStackTrace()
        runCatching {
            mock(it)
        }
    })
}

fun <T> Flowable<T>.doOnCallback(callback: (T) -> Unit): Disposable = subscribe({
    callback(it)
}, {
    it.printStackTrace()
    runCatching {
        mock(it)
    }
})

fun <T> Flowable<T>.doOnCallbackWithComplete(callback: (T) -> Unit, completeCallback: () -> Unit) {
    subscribe({
        callback(it)
    }, {
        runCatching {
            mock(it)
        }
        it.printStackTrace()
    }, {
        completeCallback()
    })
}

fun <T> Flowable<T>.subscribeMain(): Flowable<T> = subscribeOn(AndroidSchedulers.mainThread())

fun <T> Flowable<T>.observeMain(): Flowable<T> = observeOn(AndroidSchedulers.mainThread())


fun <T> Flowable<T>.observeIO(): Flowable<T> = observeOn(Schedulers.io())

fun <T> Flowable<T>.iOToMain(): Flowable<T> = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
