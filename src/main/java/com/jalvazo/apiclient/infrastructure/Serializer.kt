/*
 * Holds one Gson instance shared by the toJson and fromJson helpers.
 */
package com.jalvazo.apiclient.infrastructure

import com.google.gson.Gson

object Serializer {
    @JvmStatic
    val gson : Gson = Gson()
}
