/*
 * Holds two replaceable callbacks, one for string events and one for throwables, which by default
 * only log that they are not implemented. Each mock overload calls the current callback with the
 * application context and catches and prints anything thrown, so reporting never propagates an
 * exception to its caller.
 */
package com.eldalin.base.extentions

import android.content.Context
import android.util.Log
import com.eldalin.base.manager.ActivityStackManager

private var mEvent: (Context, String) -> Unit =
    { _, _ ->
        Log.e("Mock", "mockEvent 没有实现")
    }

private var mThrowable: (Context, Throwable) -> Unit =
    { _, _ ->
        Log.e("Mock", "mockThrowableEvent 没有实现")
    }

var mock: (Context, String) -> Unit
    get() = mEvent
    set(event) {
        mEvent = event
    }

var mockThrowable: (Context, Throwable) -> Unit
    get() = mThrowable
    set(throwable) {
        mThrowable = throwable
    }

fun mock(msg: String) {
    runCatching {
        Log.d("mock", "enter event $msg")
        mock.invoke(ActivityStackManager.getApplicationContext(), msg)
    }.onFailure { it.printStackTrace() }
}

fun mock(error: Throwable) {
    runCatching {
        error.printStackTrace()
        mockThrowable.invoke(ActivityStackManager.getApplicationContext(), error)
    }.onFailure { it.printStackTrace() }
}
