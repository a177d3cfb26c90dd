/*
 * Pairs two strings, add and submit, as one immutable value.
 */
package com.jalvazo.parent.data

data class AddTask(
    val add:String,
    val submit:String
)
