/*
 * Builds a list of month periods and a list of week periods, from 2018-01-01 up to today, each
 * with a display label and a start/end date string, then shows a dialog to pick "last 7 days", one
 * month or one week. One shared instance keeps the label lists, which feed the wheel pickers, in
 * step with bean lists that hold the date range at the same index. initStatisticTypeData must run
 * before showChooseStatisticTypeDialog, because the dialog reads those lists. Picker and tab
 * callbacks update the selection fields, and the confirm button turns them into a new
 * HabitStatisticTypeBean for the listener.
 */
package com.jalvazo.liketime.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.aigestudio.wheelpicker.WheelPicker
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.HabitStatisticTypeBean
import com.jalvazo.liketime.view.SwitchMultiButton
import java.util.Calendar
import java.util.Date

class StatisticesTypeChooseUtils private constructor() {
    /**
     * Picker labels for weeks; entry i describes the same period as mWeekStatiscTypeBeanList[i],
     * so both lists must always be appended together.
     */
    private val mWeekList: ArrayList<String> = ArrayList()
    private val mMonthList: ArrayList<String> = ArrayList()
    private val mWeekStatiscTypeBeanList: ArrayList<HabitStatisticTypeBean> = ArrayList()
    private val mMonthStatiscTypeBeanList: ArrayList<HabitStatisticTypeBean> = ArrayList()
    /**
     * Tab index 0, 1 or 2, read by the confirm handler as last 7 days, month or week.
     */
    private var selectStatisticType: Int = 0
    private var selectMonthPosition: Int = 0
    private var selectWeekPosition: Int = 0


    /**
     * A Kotlin object is initialized on first access, so the single instance is created when
     * getInstance is first called.
     */
    private object LazyHolder{
        internal val instance= StatisticesTypeChooseUtils()
    }

    companion object {
        fun getInstance(): StatisticesTypeChooseUtils = LazyHolder.instance
    }

    /**
     * Appends one label and one bean for each month index from startMonth to endMonth inclusive.
     * Indices are zero-based, since the label shows i + 1 and the full-year call uses 0..11. In
     * the current year, if currentMonth is 4, index 4 gets the current-month label, index 3 the
     * previous-month label, and index 0 the label "1月". Other years get a year prefix.
     */
    private fun addMonthStatistic(targetYear: Int, startMonth: Int, endMonth: Int) {
        val currentYear = HabitDateHelper.getYear(Date())
        val currentMonth = HabitDateHelper.getMonthOfYear(Date())
        for (i in startMonth..endMonth) {
            if (targetYear != currentYear) {
                mMonthList.add(targetYear.toString() + "年" + (i + 1) + "月")
            } else {
                if (currentMonth == i) {
                    mMonthList.add("本月")
                } else if (currentMonth - 1 == i) {
                    mMonthList.add("上月")
                } else {
                    mMonthList.add((i + 1).toString() + "月")
                }
            }
            // The range is stored as strings from converToString, so consumers get text rather
            // than Date objects.
            val startDate = HabitDateHelper.getFirstDayOfMonth(targetYear, i)
            val endDate = HabitDateHelper.getEndDayOfMonth(targetYear, i)
            val startDateString = HabitDateHelper.converToString(startDate)
            val endDateString = HabitDateHelper.converToString(endDate)
            val bean = HabitStatisticTypeBean()
            bean.startDate = startDateString
            bean.endDate = endDateString
            mMonthStatiscTypeBeanList.add(bean)
        }
    }


    /**
     * Works like addMonthStatistic, but week numbers are used as given. The full-year call starts
     * at 1, and labels show i unchanged.
     */
    private fun addWeekStatistic(targetYear: Int, startWeek: Int, endWeek: Int) {
        val currentYear = HabitDateHelper.getYear(Date())
        val currentWeek = HabitDateHelper.getWeekOfYear(Date())
        for (i in startWeek..endWeek) {
            if (targetYear != currentYear) {
                mWeekList.add(targetYear.toString() + "年 " + "第" + i + "周")
            } else {
                if (currentWeek == i) {
                    mWeekList.add("本周")
                } else if (currentWeek - 1 == i) {
                    mWeekList.add("上周")
                } else {
                    mWeekList.add(i.toString() + "周")
                }
            }

            // Both lines look up a date inside week i. The first and last day of the week are then
            // derived from that date.
            val startDate = HabitDateHelper.getDateByWeek(targetYear, i)
            val endDate = HabitDateHelper.getDateByWeek(targetYear, i)
            val startDateString = HabitDateHelper.converToString(HabitDateHelper.getFirstDayOfWeek(startDate))
            val endDateString = HabitDateHelper.converToString(HabitDateHelper.getEndDayOfWeek(endDate))
            val bean = HabitStatisticTypeBean()
            bean.startDate = startDateString
            bean.endDate = endDateString
            mWeekStatiscTypeBeanList.add(bean)
        }
    }

    /**
     * Clears all four lists first, so a repeated call rebuilds them instead of appending
     * duplicates.
     */
    fun initStatisticTypeData(){
        val currentDate=Calendar.getInstance().time
        // The earliest period offered is fixed at this date, whatever the current date is.
        val dateSelection=HabitDateHelper.string2Date("2018-01-01","yyyy-MM-dd")
        mWeekList.clear()
        mMonthList.clear()
        mWeekStatiscTypeBeanList.clear()
        mMonthStatiscTypeBeanList.clear()

        val yearSelection=HabitDateHelper.getYear(dateSelection)
        val yearNow=HabitDateHelper.getYear(currentDate)

        val weekSelection=HabitDateHelper.getWeekOfYear(dateSelection)
        val weekNow=HabitDateHelper.getWeekOfYear(currentDate)

        // For example, if the start year is 2018 and it is now 2020, then 2018 runs from
        // weekSelection to its last week, 2019 is covered in full and 2020 runs from 1 to weekNow.
        // In the start year itself there is only one call.
        if(yearSelection!=yearNow){
            for(i in yearSelection..yearNow){
                if(i==yearSelection){
                    addWeekStatistic(i,weekSelection,HabitDateHelper.getMaxWeekNumOfYear(i))
                }else if(i==yearNow){
                    addWeekStatistic(i,1,weekNow)
                }else{
                    addWeekStatistic(i,1,HabitDateHelper.getMaxWeekNumOfYear(i))
                }
            }
        }else{
            addWeekStatistic(yearSelection,weekSelection,weekNow)
        }

        val monthSelection=HabitDateHelper.getMonthOfYear(dateSelection)
        val monthNow=HabitDateHelper.getMonthOfYear(currentDate)

        if(yearSelection!=yearNow){
            for(i in yearSelection..yearNow){
                if(i==yearSelection){
                    // Index 11 is December in the zero-based month scheme.
                    addMonthStatistic(i,monthSelection,11)
                }else if(i==yearNow){
                    addMonthStatistic(i,0,monthNow)
                }else{
                    addMonthStatistic(i,0,11)
                }
            }
        }else{
            addMonthStatistic(yearSelection,monthSelection,monthNow)
        }
    }

    fun showChooseStatisticTypeDialog(
        context: Context,
        statisticType: Int,
        monthPosition: Int,
        weekPosition: Int,
        listener: OnStatisticTypeChooseListener?
    ){
        //统计类型默认定位到最后，也就是本月或本周
        var mWeekPosition=weekPosition
        // A value of -1 means no earlier choice. It defaults to the last entry, the newest period.
        // With an empty list this stays -1.
        var mMonthPosition=monthPosition
        if(mMonthPosition==-1){
            mMonthPosition=mMonthList.size-1
        }
        if(mWeekPosition==-1){
            mWeekPosition=mWeekList.size-1
        }

        val v=LayoutInflater.from(context).inflate(R.layout.layout_habit_statistic_type,null)
        val smbTime=v.findViewById<SwitchMultiButton>(R.id.smb_end_date_type)
        val wpMonth=v.findViewById<WheelPicker>(R.id.wp_month)
        val wpWeek=v.findViewById<WheelPicker>(R.id.wp_week)
        wpMonth.data=mMonthList
        wpWeek.data=mWeekList
        // Keeps the selection fields in step as the user scrolls, so the confirm handler reads the
        // latest position.
        wpMonth.setOnItemSelectedListener { _, _, position ->
            selectMonthPosition=position
        }

        wpWeek.setOnItemSelectedListener { _, _, position ->
            selectWeekPosition=position
        }

        wpMonth.selectedItemPosition=mMonthPosition
        wpWeek.selectedItemPosition=mWeekPosition

        // Only the wheel for the chosen tab is shown. A tab index other than 0 to 2 leaves
        // visibility unchanged.
        smbTime.setOnSwitchListener { position, _ ->
            selectStatisticType=position
            when(position){
                0->{
                    wpMonth.visibility=View.GONE
                    wpWeek.visibility=View.GONE
                }
                1->{
                    wpMonth.visibility=View.VISIBLE
                    wpWeek.visibility=View.GONE
                }
                2->{
                    wpMonth.visibility=View.GONE
                    wpWeek.visibility=View.VISIBLE
                }
            }
        }


        // Seeds the fields so that confirming without touching any control returns the passed or
        // defaulted positions.
        selectStatisticType=statisticType
        selectMonthPosition=mMonthPosition
        selectWeekPosition=mWeekPosition
        smbTime.setSelectedTab(statisticType)

        MaterialDialog(context).show {
            customView(view=v, scrollable=true)
            title(text = "统计类型")
            negativeButton(text = "取消")
            // A result bean is built only when a listener was supplied.
            positiveButton(text = "完成") { _ ->
                listener?.let {
                    val bean=HabitStatisticTypeBean()
                    bean.type=selectStatisticType
                    when(selectStatisticType){
                        0->{
                            // -1 marks that no list position applies. It is the same value the
                            // dialog treats as the default when it is passed back in.
                            bean.currentPosition=-1
                            bean.title="最近7天"
                            val calendarEndDate=Calendar.getInstance()
                            val calendarStartDate=Calendar.getInstance()
                            // Subtracting 6 days gives a 7-day range that includes today. If today
                            // is the 10th, the range starts on the 4th.
                            calendarStartDate.add(Calendar.DAY_OF_MONTH,-6)
                            bean.startDate=HabitDateHelper.converToString(calendarStartDate.time)
                            bean.endDate=HabitDateHelper.converToString(calendarEndDate.time)
                        }
                        1->{
                            // Uses the precomputed label and range at the selected index, relying
                            // on the parallel lists built by initStatisticTypeData.
                            bean.currentPosition=selectMonthPosition
                            bean.title=mMonthList[selectMonthPosition]
                            bean.startDate=mMonthStatiscTypeBeanList[selectMonthPosition].startDate
                            bean.endDate=mMonthStatiscTypeBeanList[selectMonthPosition].endDate
                        }

                        2->{
                            bean.currentPosition=selectWeekPosition
                            bean.title=mWeekList[selectWeekPosition]
                            bean.startDate=mWeekStatiscTypeBeanList[selectWeekPosition].startDate
                            bean.endDate=mWeekStatiscTypeBeanList[selectWeekPosition].endDate
                        }
                    }
                    listener.onChoose(bean)
                }
            }
            // With both cancel routes turned off, the dialog closes only through its buttons.
            cancelOnTouchOutside(false)
            cancelable(false)

        }
    }


    /**
     * Receives the chosen type, title, list position and date range when the user confirms.
     */
    interface OnStatisticTypeChooseListener {
        fun onChoose(typeBean: HabitStatisticTypeBean)
    }
}
