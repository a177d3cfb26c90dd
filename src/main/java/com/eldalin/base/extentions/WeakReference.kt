/*
 * Wraps values in weak references and reads them back from coroutines.
 */
package com.eldalin.base.extentions

import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException

fun <T> T.weakRef() = WeakReference(this)
fun <T : Any> weakRef(initializer: () -> T): WeakReference<T> =
    initializer().weakRef()


/**
 * Once the referent is collected, this throws CancellationException, which cancels the calling
 * coroutine instead of returning null.
 */
suspend fun <T : Any>WeakReference<T>.invoke():T=(get()?:throw CancellationException())
