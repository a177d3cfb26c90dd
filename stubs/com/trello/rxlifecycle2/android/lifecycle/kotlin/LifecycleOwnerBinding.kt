// Stand-in for rxlifecycle-android-lifecycle-kotlin's bindToLifecycle (the served aar is built on
// the pre-AndroidX lifecycle): binds on top of the served RxLifecycle core.
package com.trello.rxlifecycle2.android.lifecycle.kotlin

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.trello.rxlifecycle2.OutsideLifecycleException
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.WeakHashMap

private val lifecycleEvents = WeakHashMap<LifecycleOwner, BehaviorSubject<Lifecycle.Event>>()

/** The owner's lifecycle events, the latest one replayed to each new subscriber. */
private fun LifecycleOwner.events(): BehaviorSubject<Lifecycle.Event> = synchronized(lifecycleEvents) {
    lifecycleEvents.getOrPut(this) {
        BehaviorSubject.create<Lifecycle.Event>().also { subject ->
            lifecycle.addObserver(LifecycleEventObserver { _, event -> subject.onNext(event) })
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) subject.onNext(Lifecycle.Event.ON_DESTROY)
        }
    }
}

/** The event that ends what was started at each event. */
private fun endOf(event: Lifecycle.Event): Lifecycle.Event = when (event) {
    Lifecycle.Event.ON_CREATE -> Lifecycle.Event.ON_DESTROY
    Lifecycle.Event.ON_START -> Lifecycle.Event.ON_STOP
    Lifecycle.Event.ON_RESUME -> Lifecycle.Event.ON_PAUSE
    Lifecycle.Event.ON_PAUSE -> Lifecycle.Event.ON_STOP
    Lifecycle.Event.ON_STOP -> Lifecycle.Event.ON_DESTROY
    else -> throw OutsideLifecycleException("Cannot bind to a lifecycle after $event")
}

/** Disposes of the stream at the lifecycle event that ends the owner's current state. */
fun <T> Observable<T>.bindToLifecycle(owner: LifecycleOwner): Observable<T> =
    compose(RxLifecycle.bind<T, Lifecycle.Event>(owner.events(), ::endOf))
