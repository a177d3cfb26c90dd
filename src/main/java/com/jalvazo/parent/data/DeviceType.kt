/*
 * Holds one device type's name, image resource id and enabled flag.
 */
package com.jalvazo.parent.data

data class DeviceType(
    val name:String,
    val src:Int,
    val isEnable:Boolean,

)
