/*
 * Routes conversion between objects and text through two replaceable function variables, so a
 * serializer can be installed at runtime. Until one is set, asObject yields null and string uses a
 * string template. string(any) also falls back to a template when the installed converter throws.
 */
package com.eldalin.base.extentions

import androidx.annotation.WorkerThread
import java.lang.reflect.Type

var string: (Any?) -> String = { "$it" }

var `object`: (String?, Class<*>, Type?) -> Any? = { _, _, _ ->
    null
}

@WorkerThread
fun <T> asObject(content: String?, clazz: Class<T>, type: Type? = null): T? {
    return `object`(content, clazz, type) as? T
}

@WorkerThread
inline fun <reified T> asObject(content: String?): T? {
    return asObject(content, T::class.java)
}

fun string(any: Any?): String {
    return runCatching {
        string.invoke(any)
    }.getOrElse {
        "$any"
    }
}

@JvmName("asObjectOf")
fun <T> String?.asObject(clazz: Class<T>, type: Type? = null): T? = asObject(this, clazz, type)

@JvmName("stringOf")
fun Any?.string(): String = string(this)
