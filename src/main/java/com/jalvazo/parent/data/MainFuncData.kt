/*
 * Holds a main function entry with name, resource, enabled flag and a mutable score.
 */
package com.jalvazo.parent.data

data class MainFuncData(val name:String,
                        val src:Int,
                        val isEnable:Boolean,
                        var score:Long=0,
                        )
