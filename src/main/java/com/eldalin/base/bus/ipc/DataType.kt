/*
 * Value kinds for IPC intents, exchanged between encoder and decoder by ordinal.
 */
package com.eldalin.base.bus.ipc

internal enum class DataType {
    STRING,
    INTEGER,
    BOOLEAN,
    LONG,
    FLOAT,
    DOUBLE,
    PARCELABLE,
    SERIALIZABLE,
    BUNDLE,
    JSON,
    UNKNOWN
}
