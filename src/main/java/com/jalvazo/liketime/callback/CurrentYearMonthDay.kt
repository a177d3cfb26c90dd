package com.jalvazo.liketime.callback

/** A page that shows one day: the year, month and day of that day. */
interface CurrentYearMonthDay {
    fun getYear(): Int
    fun getMonth(): Int
    fun getDay(): Int
}
