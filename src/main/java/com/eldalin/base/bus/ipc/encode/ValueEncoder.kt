/*
 * Writes an arbitrary value into an intent as a value_type ordinal plus a value extra, the layout
 * ValueDecoder reads back. Types with a direct Intent extra are stored as they are. Anything else
 * is turned into JSON and stored with its class name.
 */
package com.eldalin.base.bus.ipc.encode

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import com.eldalin.base.bus.ipc.DataType
import com.eldalin.base.extentions.string

import java.io.Serializable

internal class ValueEncoder : IEncoder {

    @Throws(EncodeException::class)
    override fun encode(intent: Intent, value: Any) {
        // Branch order matters: String comes before Serializable, and Bundle before Parcelable
        // since a Bundle is Parcelable, so each lands in its exact kind; an object that is both
        // Parcelable and Serializable is sent as Parcelable.
        when (value) {
            is String -> {
                intent.apply {
                    putExtra("value_type", DataType.STRING.ordinal)
                    putExtra("value", value)
                }
            }
            is Int -> {
                intent.apply {
                    putExtra("value_type", DataType.INTEGER.ordinal)
                    putExtra("value", value)
                }
            }
            is Boolean -> {
                intent.apply {
                    putExtra("value_type", DataType.BOOLEAN.ordinal)
                    putExtra("value", value)
                }
            }
            is Long -> {
                intent.apply {
                    putExtra("value_type", DataType.LONG.ordinal)
                    putExtra("value", value)
                }
            }
            is Float -> {
                intent.apply {
                    putExtra("value_type", DataType.FLOAT.ordinal)
                    putExtra("value", value)
                }
            }
            is Double -> {
                intent.apply {
                    putExtra("value_type", DataType.DOUBLE.ordinal)
                    putExtra("value", value)
                }
            }
            is Bundle -> {
                intent.apply {
                    putExtra("value_type", DataType.BUNDLE.ordinal)
                    putExtra("value", value)
                }
            }
            is Parcelable -> {
                intent.apply {
                    putExtra("value_type", DataType.PARCELABLE.ordinal)
                    putExtra("value", value)
                }
            }
            is Serializable -> {
                intent.apply {
                    putExtra("value_type", DataType.SERIALIZABLE.ordinal)
                    putExtra("value", value)
                }
            }
            else -> {
                try {
                    // Serialization runs before any extra is written, so on failure this call adds
                    // nothing to the intent and the error becomes EncodeException.
                    val json = value.string()
                    intent.apply {
                        putExtra("value_type", DataType.JSON.ordinal)
                        putExtra("value", json)
                        // The runtime class name lets the decoder call Class.forName, so the
                        // receiving side needs a class with exactly that name.
                        putExtra("class_name", value::class.java.name)
                    }
                }
                catch (e : Exception) {
                    throw EncodeException(e)
                }
            }
        }
    }
}
