/*
 * Holds one task's id, name, reward, minimum time and start/end strings.
 */
package com.jalvazo.parent.data

data class MultiTaskItem(val taskId:Long, var name: String, var reward:Int,
                         var minTime:Int, var startAt:String, var endAt:String)
