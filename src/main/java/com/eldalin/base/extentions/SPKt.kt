/*
 * Reads and writes SharedPreferences entries by value type and builds delegates over them. get
 * picks a typed getter from the runtime type of the default value; any other type is read as a
 * string and turned into an object by asObject with clazz and the optional type. set makes the
 * same choice from the value's own type, writes any other value as the string from string(), and
 * saves with Editor.apply. The sp factories wrap the key in a lambda and pass T's class and the
 * default to NoNullSp or SP, and the String.get and String.set extensions forward with the
 * receiver as key.
 */
package com.eldalin.base.extentions

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.lang.reflect.Type

/**
 * 获取键值[key]对应的元素。<br></br>
 * 如果键值对不存在，则返回默认值[defaultValue]。
 */
@Suppress("UNCHECKED_CAST")
fun <R> get(key: String, defaultValue: R, clazz:Class<out R>, prefs: SharedPreferences, type:Type? = null): R {
    // 映射结果
    var result: Any? = when {
        // 如果给定的默认值是Long型，则将拾取[SharedPreferences.getLong]
        defaultValue is Long -> prefs.getLong(key, defaultValue)
        // 如果给定的默认值是String，则使用[SharedPreferences.getString]进行拾取
        defaultValue is String -> prefs.getString(key, defaultValue)
        // 如果给定的默认值是Int，那么[SharedPreferences.getInt]将被拾取。
        defaultValue is Int -> prefs.getInt(key, defaultValue)
        // 如果给定的默认值是Boolean，则将拾取[SharedPreferences.getBoolean]
        defaultValue is Boolean -> prefs.getBoolean(key, defaultValue)
        // 如果给定的默认值是Float，那么[SharedPreferences.getFloat]将被拾取。
        defaultValue is Float -> prefs.getFloat(key, defaultValue)
        else -> null
    }
    // 其他类型的数据来自json
    if (result == null) {
        // This is reached when the default is not one of the five primitives, for example a List
        // default: the stored string is decoded, and a missing key or a null from asObject yields
        // defaultValue.
        result = prefs.getString(key, null)?.asObject(clazz, type) ?: defaultValue
    }

    return result as R
}

/**
 * 将[key]键值的[value]存储在[SharedPreferences]中。<br></br>
 * 根据[value]的类型，存储在相应的[SharedPreferences]方法的偏好中。
 *
 *
 * 从根本上讲，调用[SharedPreferences.edit]将会被执行，之后[value]会被存储在pre-
 * edited[SharedPreferences]中，并且[SharedPreferences.Editor.apply]
 * 会被调用。
 */
@SuppressLint("ApplySharedPref")
@Suppress("UNCHECKED_CAST")
fun set(key: String, value: Any?, prefs: SharedPreferences) {
        prefs.edit().apply {
            // The runtime type decides the writer, for example 5 goes through putInt and 5L
            // through putLong, so the default used when reading should have the same boxed type.
            when (value) {
                // 如果给定值是Long型，则存入首选项[SharedPreferences.putLong]
                is Long -> putLong(key, value)
                // 如果给定值是String则将放入首选项[SharedPreferences.putString]
                is String -> putString(key, value)
                // 如果给定值是Int，则将存入首选项[SharedPreferences.putInt]
                is Int -> putInt(key, value)
                // 如果给定值是Boolean，则将存入首选项[SharedPreferences.putBoolean]
                is Boolean -> putBoolean(key, value)
                // 如果给定值是Float，则将存入首选项[SharedPreferences.putFloat]
                is Float -> putFloat(key, value)

                // 如果给定的值是其他类型，那么json将被存入首选项。
                else -> putString(key,value.string())
            }
        }.apply()
}


@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> sp(
    key: String,
    defaultValue:T
): NoNullSp<T>{
    return NoNullSp({ key }, T::class.java, defaultValue)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> sp(
        key: String,
        defaultValue:T,
        type: Type
): NoNullSp<T>{
    return NoNullSp({ key }, T::class.java, defaultValue, type = type)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> sp(
        key: String
): SP<T> {
    // No default is passed, so SP's primary constructor is used and reads go through the string
    // decoding path.
    return SP({ key }, T::class.java)
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> sp(
    pair:Pair<String,T>
): NoNullSp<T>{
    return NoNullSp({ pair.first }, T::class.java, pair.second)
}


@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> sp(
        key: String,
        defaultValue: () -> T
): NoNullSp<T> {
    // defaultValue is called once, here, when the delegate is built, not on each read.
    return NoNullSp({ key }, T::class.java, defaultValue())
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T : Any> sp(
    key: () -> String,
    defaultValue: () -> T
): NoNullSp<T> {
    // 键在创建时即被求值
    val keyValue = key()
    return NoNullSp({ keyValue }, T::class.java, defaultValue())
}

@JvmName("getOf")
fun <R> String.get(defaultValue: R, clazz: Class<out R>, prefs: SharedPreferences, type: Type? = null): R =
    get(this, defaultValue, clazz, prefs, type)

@JvmName("setOf")
fun String.set(value: Any?, prefs: SharedPreferences) = set(this, value, prefs)
