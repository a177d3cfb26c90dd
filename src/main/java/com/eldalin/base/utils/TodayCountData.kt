/*
 * Daily counter record for AppUtil: count changes in place, and time is the epoch-millisecond
 * moment the current day's count began.
 */
package com.eldalin.base.utils

data class TodayCountData(val time: Long, var count: Long)
