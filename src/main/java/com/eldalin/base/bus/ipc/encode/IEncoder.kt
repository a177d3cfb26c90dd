package com.eldalin.base.bus.ipc.encode

import android.content.Intent

internal interface IEncoder {
    /**
     * Encodes value to an [Intent]
     * @param intent needed to be targeted
     * @param value will be encoded as JSON if its type is not one of the [DataType]
     */
    @Throws(EncodeException::class)
    fun encode(intent: Intent, value: Any)
}
