/*
 * Property delegate that reads and writes one key in a private SharedPreferences file, through the
 * get and set extensions on String. The preferences and the key are both resolved lazily on first
 * access, so keyProvider runs only once and its key stays fixed for the delegate's lifetime.
 */
package com.eldalin.base.extentions

import android.content.Context
import android.content.SharedPreferences
import com.eldalin.base.manager.ActivityStackManager
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class NoNullSp<T : Any>(
    private val keyProvider: () -> String, private val clazz: Class<out T>, private val defaultValue: T,
    private val name: String = "save_canch", private val type: Type? = null
) : ReadWriteProperty<Any?, T> {
    private val prefs: SharedPreferences by lazy { ActivityStackManager.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE) }
    private val key by lazy { keyProvider() }
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        key.get(defaultValue, clazz, prefs, type)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        key.set(value, prefs)
}
