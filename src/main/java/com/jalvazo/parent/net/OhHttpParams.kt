package com.jalvazo.parent.net

/**
 * The form fields an [HttpFile] upload sends beside its files, in the order they were put.
 */
class OhHttpParams {
    val params = LinkedHashMap<String, String>()

    fun put(key: String, value: String) {
        params[key] = value
    }
}
