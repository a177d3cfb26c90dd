/*
 * Property delegate that reads and writes one entry through get and set, in the private
 * preferences file name obtained from the application held by ActivityStackManager.
 */
package com.eldalin.base.extentions

import android.content.Context
import android.content.SharedPreferences
import com.eldalin.base.manager.ActivityStackManager
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SP<T : Any>(
    private val keyProvider: () -> String,
    private val clazz:Class<out T>,
    private val name:String = "save_canch"
):ReadWriteProperty<Any?,T>{
    private var defaultValue:T? = null

    constructor(keyProvider: () -> String,defaultValue:T,name:String = "save_canch"):this(keyProvider,defaultValue.javaClass,name){
        this.defaultValue = defaultValue
    }

    private val prefs: SharedPreferences by lazy { ActivityStackManager.getApplication().getSharedPreferences(name,Context.MODE_PRIVATE) }

    /**
     * keyProvider runs only once, on the first read or write, so later changes in what it returns
     * are not seen.
     */
    private val key by lazy { keyProvider() }

    // 读取存储的值，不存在时返回默认值
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        // With the primary constructor defaultValue is null, so get skips the typed getters and
        // decodes a stored string with asObject, falling back to null.
        return get(key,defaultValue,clazz,prefs) as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        set(key, value,prefs)
    }

}
