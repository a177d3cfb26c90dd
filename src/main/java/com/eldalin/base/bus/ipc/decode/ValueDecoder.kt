/*
 * Rebuilds the value that ValueEncoder wrote into an intent, reading the type ordinal from
 * value_type and the payload from value.
 */
package com.eldalin.base.bus.ipc.decode

import android.content.Intent

import com.eldalin.base.bus.ipc.DataType
import com.eldalin.base.extentions.asObject

internal class ValueDecoder: IDecoder {

    @Throws(DecodeException::class)
    override fun decode(intent: Intent): Any? {
        // A missing value_type gives -1 and fails the range check; ordinals must match the
        // sender's DataType order, so reordering the enum breaks decoding.
        val typeIndex = intent.getIntExtra("value_type", -1)
        if (typeIndex < 0 || typeIndex >= DataType.values().size)
            throw DecodeException("Index Error")

        val type = DataType.values()[typeIndex]
        when (type) {
            DataType.STRING -> return intent.getStringExtra("value")
            // Primitive kinds fall back to -1, false or -1.0 when value is absent, so a missing
            // payload reads as that default.
            DataType.INTEGER -> return intent.getIntExtra("value", -1)
            DataType.BOOLEAN -> return intent.getBooleanExtra("value", false)
            DataType.LONG -> return intent.getLongExtra("value", -1)
            DataType.FLOAT -> return intent.getFloatExtra("value", -1f)
            DataType.DOUBLE -> return intent.getDoubleExtra("value", -1.0)
            DataType.PARCELABLE -> return intent.getParcelableExtra("value")
            DataType.SERIALIZABLE -> return intent.getSerializableExtra("value")
            DataType.BUNDLE -> return intent.getBundleExtra("value")
            DataType.JSON -> {
                try {
                    val json = intent.getStringExtra("value")
                    // Without class_name the JSON case yields null; lookup or parse errors are
                    // rethrown as DecodeException.
                    val clazz = Class.forName(intent.getStringExtra("class_name") ?: return null)
                    return json.asObject(clazz)
                }
                catch (e : Exception) {
                    throw DecodeException(e)
                }
            }
            DataType.UNKNOWN -> throw DecodeException()
        }
    }
}
