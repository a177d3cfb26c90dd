/*
 * Shows a dialog with a multi-select calendar that runs from tomorrow to one month from now. Given
 * dates inside that range are shown as already selected, and the final selection goes to the
 * callback only when the user confirms. Two helpers either cut a date back to midnight or move it
 * to the last day of its month.
 */
package com.jalvazo.parent.dialog

import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.jalvazo.parent.R
import com.squareup.timessquare.CalendarPickerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

object DialogCalPicker {
    @Throws(ParseException::class)
    fun show(context:Context, selectedDates:List<Date>, callback:(List<Date>) -> Unit) {
        val caledar = View.inflate(context, R.layout.dialog_cal_picker, null) as CalendarPickerView

        // Holds tomorrow at the current time of day; despite the name, it is the first day the
        // picker offers.
        val nextYear = Calendar.getInstance()
        nextYear.add(Calendar.DATE, 1)//明天
        val lastYear = Calendar.getInstance()
        lastYear.add(Calendar.MONTH, 1)//一个月后

        var sdf = SimpleDateFormat("yyyy-MM-dd")
        var nowform = nextYear.time
        // Formatting and then parsing with a day-only pattern drops the time, so this is midnight
        // of tomorrow, the inclusive lower bound.
        var nowdate = sdf.parse(sdf.format(nowform))
        // Example: on March 10, dates from March 11 00:00 up to, but not including, April 10 00:00
        // pass the filter below.
        var lastdate = getOnlyDate(lastYear.time)

        val arrList = ArrayList<Date>()
        selectedDates.forEach {
            // Only preselected dates inside the picker's range are kept. The upper bound is
            // midnight of the last day and is exclusive.
            if (nowdate.compareTo(it) <= 0 && it.compareTo(lastdate) < 0) arrList.add(it)
        }

        // The picker uses the same two instants as its range, and MULTIPLE mode lets the user
        // toggle several days.
        caledar.init(nextYear.time, lastYear.time)
            .inMode(CalendarPickerView.SelectionMode.MULTIPLE)
            .withSelectedDates(arrList)

        AlertDialog.Builder(context)
            .setTitle("请选择日期")
            .setView(caledar)
            .setNeutralButton("返回") { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton("确定") { dialog, _ ->
                val dates = caledar.selectedDates
                callback(dates)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    //日期精确到天
    fun getOnlyDate(date: Date): Date {
        // Clears every time field in the default time zone, so any two instants on the same day
        // give equal Dates.
        val calendar: Calendar = GregorianCalendar()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    //取出某月的最后一天的日期
    fun getLastDayOfMonth(sDate1: Date): Date {
        val ca = Calendar.getInstance()
        ca.time = sDate1
        // The month's day count, for example 29 for February in a leap year; setting the Date's
        // day to it keeps the time of day.
        val date = ca.getActualMaximum(Calendar.DAY_OF_MONTH)
        val lastDate = ca.time
        lastDate.date = date
        return lastDate
    }
}
