/*
 * Contract for rebuilding a value from an intent's extras, failing with DecodeException.
 */
package com.eldalin.base.bus.ipc.decode

import android.content.Intent

internal interface IDecoder {

    @Throws(DecodeException::class)
    fun decode(intent: Intent): Any?
}
