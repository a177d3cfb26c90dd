/*
 * Holds one list entry's name, resource id and enabled flag.
 */
package com.jalvazo.parent.data

data class MineListData(
    val name:String,
    val src:Int,
    val isEnable:Boolean,

)
