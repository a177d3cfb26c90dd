/*
 * Holds one info function entry's name, resource id and enabled flag.
 */
package com.jalvazo.parent.data

data class InfoFuncData(val name:String,
                        val src:Int,
                        val isEnable:Boolean)
