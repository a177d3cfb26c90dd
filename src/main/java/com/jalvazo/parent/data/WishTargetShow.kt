/*
 * Pairs a wish target's name with whether it is done; both fields are read-only.
 */
package com.jalvazo.parent.data

data class WishTargetShow(val name:String, val isDone:Boolean)
