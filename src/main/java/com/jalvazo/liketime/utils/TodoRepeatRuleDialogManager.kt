package com.jalvazo.liketime.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.domain.RepeatRule
import com.jalvazo.liketime.provider.TextProvider
import com.jalvazo.liketime.view.SwitchMultiButton
import com.eldalin.base.extentions.getColor
import java.text.SimpleDateFormat
import java.util.Calendar
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Manages one repeat-rule editing session at a time; each showRepeatRuleDialog call replaces the
 * stored rule, working copy and text view references.
 */
class TodoRepeatRuleDialogManager(private val activity: Activity, private val onRuleSetListener: OnRuleSetListener?) {
    private var repeatRuleDialog: MaterialDialog? = null
    /**
     * The rule last handed in or confirmed; Cancel reports it unchanged, and "no repeat" changes
     * only its ruleType.
     */
    private var repeatRule: RepeatRule? = null
    /**
     * Working copy edited by every listener; it is assigned before any listener is registered, so
     * the listeners never see it uninitialised.
     */
    private lateinit var setRepeatRule: RepeatRule
    private var tvStartDate: TextView? = null
    private var tvEndDate: TextView? = null
    private var tvRuleTip: TextView? = null
    /**
     * Shared with showSetStartDateDialog, which seeds it with the incoming date and overwrites it
     * on each wheel selection.
     */
    var selectStartDate: String? = null
    private var selectEndDate: String? = null
    /**
     * Together with selectEndDate and selectRepeatTimes, written by showSetEndDateDialog and read
     * by the main dialog's end-date callback.
     */
    private var selectEndDateType: Int = 0
    private var selectRepeatTimes: Int = 0

    /**
     * If repeatRule is null, the !! throws, the outer catch prints the stack trace and no dialog
     * is shown.
     */
    fun showRepeatRuleDialog(repeatRule: RepeatRule?, isCanSetDate: Boolean) {
        this.repeatRule = repeatRule
        try {
            // Cloning lets Cancel discard edits, because the listeners below touch only
            // setRepeatRule.
            setRepeatRule = repeatRule!!.clone() as RepeatRule
            val contentView = activity.layoutInflater.inflate(R.layout.layout_repeat_rule, null)
            val wpNumber = contentView.findViewById<WheelPicker>(R.id.wp_number)
            val wpDWM = contentView.findViewById<WheelPicker>(R.id.wp_d_w_m)
            tvRuleTip = contentView.findViewById(R.id.tv_rule_tip)
            val tvDayTip = contentView.findViewById<TextView>(R.id.tv_day_tip)
            val rvWeek = contentView.findViewById<RecyclerView>(R.id.rv_week)
            val rvMonth = contentView.findViewById<RecyclerView>(R.id.rv_month)
            val smbMonthRuleType = contentView.findViewById<SwitchMultiButton>(R.id.smb_month_rule_type)
            val layoutStartDate = contentView.findViewById<View>(R.id.ll_start_date)
            val layoutEndDate = contentView.findViewById<View>(R.id.ll_end_date)
            tvStartDate = contentView.findViewById(R.id.tv_start_date)
            tvEndDate = contentView.findViewById(R.id.tv_end_date)
            // Hiding only the rows leaves the start and end dates in the clone as they were.
            if (!isCanSetDate) {
                layoutStartDate.visibility = View.GONE
                layoutEndDate.visibility = View.GONE
            }

            //初始化数字选取器
            val nums: MutableList<String> = mutableListOf()
            // Labels run 1 to 100 while num stores the 0-based position, so num 2 displays as "3".
            for (i in 0 until 100) {
                nums.add("${i + 1}")
            }
            wpNumber.data = nums
            // Positions 0, 1 and 2 are the type values that updateShowViews switches on.
            wpDWM.data = listOf("天", "周", "月")

            //初始化周数据列表
            val commonPadding = activity.resources.getDimensionPixelOffset(R.dimen.common_padding)
            // Seven columns give one row for the seven weekday labels and five rows for the 32
            // month cells.
            val weekItemDecoration = GridSpacingItemDecoration(7, commonPadding, true)
            val weekLayoutManager = GridLayoutManager(activity, 7)
            val weekStr = arrayOf("一", "二", "三", "四", "五", "六", "日")
            val weekMultiTypeAdapter = MultiTypeAdapter()
            val weekProvider = TextProvider(activity)
            weekProvider.setOnItemSelectLisener(object : TextProvider.OnItemSelectLisener {
                override fun onSelect() {
                    // Selecting and deselecting both rebuild the list from the provider's current
                    // checks instead of adding or removing one entry.
                    setRepeatRule.weekCheckList = weekProvider.getCheckValues()
                    updateRepeatRuleViews(setRepeatRule)
                }

                override fun onCancelSelect() {
                    setRepeatRule.weekCheckList = weekProvider.getCheckValues()
                    updateRepeatRuleViews(setRepeatRule)
                }
            })
            weekMultiTypeAdapter.register(String::class.java, weekProvider)
            val weekItems = Items()
            weekItems.addAll(listOf(*weekStr))
            weekMultiTypeAdapter.setItems(weekItems)
            rvWeek.layoutManager = weekLayoutManager
            rvWeek.addItemDecoration(weekItemDecoration)
            rvWeek.adapter = weekMultiTypeAdapter

            //初始化月数据列表
            val monthItemDecoration = GridSpacingItemDecoration(7, commonPadding, true)
            val monthLayoutManager = GridLayoutManager(activity, 7)
            // Index 31 is the final cell after day 31, so monthCheckList values range from 0 to
            // 31.
            val monthStr = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "最后")
            val monthMultiTypeAdapter = MultiTypeAdapter()
            val monthProvider = TextProvider(activity)
            monthProvider.setOnItemSelectLisener(object : TextProvider.OnItemSelectLisener {
                override fun onSelect() {
                    setRepeatRule.monthCheckList = monthProvider.getCheckValues()
                    updateRepeatRuleViews(setRepeatRule)
                }

                override fun onCancelSelect() {
                    setRepeatRule.monthCheckList = monthProvider.getCheckValues()
                    updateRepeatRuleViews(setRepeatRule)
                }
            })

            monthMultiTypeAdapter.register(String::class.java, monthProvider)
            val monthItems = Items()
            monthItems.addAll(listOf(*monthStr))
            monthMultiTypeAdapter.setItems(monthItems)
            rvMonth.layoutManager = monthLayoutManager
            rvMonth.addItemDecoration(monthItemDecoration)
            rvMonth.adapter = monthMultiTypeAdapter

            wpNumber.setOnItemSelectedListener { _, _, position ->
                setRepeatRule.num = position
                updateRepeatRuleViews(setRepeatRule)
            }

            wpDWM.setOnItemSelectedListener { _, _, position ->
                setRepeatRule.type = position
                updateRepeatRuleViews(setRepeatRule)
                updateShowViews(setRepeatRule, tvDayTip, rvWeek, rvMonth, smbMonthRuleType)
            }

            // Tab 0 hides the month-day grid and tab 1 shows it, matching the check in
            // updateShowViews.
            smbMonthRuleType.setOnSwitchListener { position, _ ->
                setRepeatRule.monthType = position
                updateRepeatRuleViews(setRepeatRule)
                if (position == 0) {
                    rvMonth.visibility = View.GONE
                } else {
                    rvMonth.visibility = View.VISIBLE
                }
            }

            layoutStartDate.setOnClickListener {
                // The callback ignores its argument and reads selectStartDate, which holds the
                // same value the sub-dialog passed.
                showSetStartDateDialog(setRepeatRule.startDate, object : OnStartDateChooseListener {
                    override fun onStartDateChoose(startDate: String?) {
                        setRepeatRule.startDate = selectStartDate
                        updateRepeatRuleViews(setRepeatRule)
                    }
                })
            }

            layoutEndDate.setOnClickListener {
                // Confirming stores all three end values together; cancelling the sub-dialog
                // leaves the clone untouched.
                showSetEndDateDialog(setRepeatRule.endDate, setRepeatRule.endDateType, setRepeatRule.repeatTimes, object : OnEndDateChooseListener {
                    override fun onEndDateChoose(endDate: String?, endDateType: Int, repeatTimes: Int) {
                        setRepeatRule.endDateType = selectEndDateType
                        setRepeatRule.endDate = selectEndDate
                        setRepeatRule.repeatTimes = selectRepeatTimes
                        updateRepeatRuleViews(setRepeatRule)
                    }
                })
            }

            // Initial positions are applied after the listeners are attached, and updateShowViews
            // is then called directly so visibility matches the type even if no listener fires.
            wpNumber.setSelectedItemPosition(setRepeatRule.num)
            wpDWM.setSelectedItemPosition(setRepeatRule.type)
            smbMonthRuleType.setSelectedTab(setRepeatRule.monthType)
            updateShowViews(setRepeatRule, tvDayTip, rvWeek, rvMonth, smbMonthRuleType)

            // Maps each stored index to its label for setCheckedItems; an index of 7 or more
            // throws here, and the outer catch then skips showing the dialog.
            val weekMap = HashMap<String, Int>()
            setRepeatRule.weekCheckList.forEach {
                weekMap[weekStr[it]] = it
            }
            weekProvider.setCheckedItems(weekMap)

            val monthMap = HashMap<String, Int>()
            // Month indices above 31 fail the same way as weekday indices.
            setRepeatRule.monthCheckList.forEach {
                monthMap[monthStr[it]] = it
            }
            monthProvider.setCheckedItems(monthMap)
            updateRepeatRuleViews(setRepeatRule)

            val materialDialog = MaterialDialog(activity)
                    .customView(view = contentView, scrollable = true)
                    .title(text = "重复")
                    .positiveButton(text = "完成") {
                        run {
                            // ruleType 1 marks the rule as repeating; the clone is copied so later
                            // edits in a reopened dialog cannot reach the confirmed rule.
                            setRepeatRule.ruleType = 1
                            try {
                                this@TodoRepeatRuleDialogManager.repeatRule = setRepeatRule.clone() as RepeatRule
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // If the clone fails, the previous repeatRule is still reported with
                            // action 0.
                            onRuleSetListener?.onRuleSet(0, this@TodoRepeatRuleDialogManager.repeatRule)
                        }
                    }
                    .negativeButton(text = "取消") {
                        // Cancel reports action 1 with the rule as it was before the dialog
                        // opened.
                        onRuleSetListener?.onRuleSet(1, this@TodoRepeatRuleDialogManager.repeatRule)
                    }
                    .neutralButton(text = "不重复") {
                        // Only ruleType is set to 0; the other fields keep their earlier values
                        // and no edits from the clone are applied.
                        this@TodoRepeatRuleDialogManager.repeatRule!!.ruleType = 0
                        onRuleSetListener?.onRuleSet(2, this@TodoRepeatRuleDialogManager.repeatRule)
                    }
                    .cancelOnTouchOutside(false)
                    .cancelable(false)

            repeatRuleDialog = materialDialog
            repeatRuleDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 0 hides every extra control, type 1 shows the weekday grid and its tip, and type 2
     * shows the month mode switch. The grid appears only when tab 1 is selected, so "every month
     * on chosen days" shows the 32 cells. Any other type value changes nothing.
     */
    private fun updateShowViews(repeatRule: RepeatRule, tvDayTip: TextView, rvWeek: RecyclerView, rvMonth: RecyclerView, smbMonthRuleType: SwitchMultiButton) {
        when (repeatRule.type) {
            0 -> {
                rvWeek.visibility = View.GONE
                tvDayTip.visibility = View.GONE
                rvMonth.visibility = View.GONE
                smbMonthRuleType.visibility = View.GONE
            }
            1 -> {
                rvWeek.visibility = View.VISIBLE
                tvDayTip.visibility = View.VISIBLE
                rvMonth.visibility = View.GONE
                smbMonthRuleType.visibility = View.GONE
            }
            2 -> {
                rvWeek.visibility = View.GONE
                tvDayTip.visibility = View.GONE
                smbMonthRuleType.visibility = View.VISIBLE
                // Reads the switch's current tab rather than repeatRule.monthType, so it follows
                // the on-screen state.
                if (smbMonthRuleType.selectedTab == 1) {
                    rvMonth.visibility = View.VISIBLE
                } else {
                    rvMonth.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Seeds the shared fields from the arguments, so pressing Done without touching a picker
     * returns the values passed in.
     */
    fun showSetEndDateDialog(endDateStr: String?, endDateType: Int, repeatTimes: Int, onEndDateChooseListener: OnEndDateChooseListener?) {
        val contentView = activity.layoutInflater.inflate(R.layout.layout_repeat_rule_end_date, null)
        val smbEndDateType = contentView.findViewById<SwitchMultiButton>(R.id.smb_end_date_type)
        val wpEndDate = contentView.findViewById<WheelDatePicker>(R.id.wp_end_date)
        wpEndDate.setCurved(true)
        wpEndDate.setCyclic(true)
        wpEndDate.setItemTextColor(getColor(R.color.dark_grey))
        // Converts 20sp to pixels for the current screen density before applying the size.
        wpEndDate.setItemTextSize(DensityUtils.sp2px(activity, 20f))
        wpEndDate.setVisibleItemCount(3)
        wpEndDate.setSelectedItemTextColor(getColor(R.color.subject_color))

        val wpRepeatTimes = contentView.findViewById<WheelPicker>(R.id.wp_repeat_times)
        val repeatTimesList: MutableList<String> = mutableListOf()
        for (i in 0 until 100) {
            // Labels count from 1 while selectRepeatTimes stores the 0-based position, so position
            // 4 means five repetitions.
            repeatTimesList.add("重复${i + 1}次")
        }
        wpRepeatTimes.data = repeatTimesList
        wpEndDate.setOnDateSelectedListener { _, date -> selectEndDate = StringUtil.converToString(date, "yyyy年MM月dd日") }
        wpRepeatTimes.setOnItemSelectedListener { _, _, position -> selectRepeatTimes = position }

        // Tab 0 shows no picker, tab 1 the date wheel and tab 2 the count wheel; the chosen tab
        // becomes selectEndDateType.
        smbEndDateType.setOnSwitchListener { tabNumber, _ ->
            selectEndDateType = tabNumber
            when (tabNumber) {
                0 -> {
                    wpRepeatTimes.visibility = View.GONE
                    wpEndDate.visibility = View.GONE
                }
                1 -> {
                    wpRepeatTimes.visibility = View.GONE
                    wpEndDate.visibility = View.VISIBLE
                }
                2 -> {
                    wpRepeatTimes.visibility = View.VISIBLE
                    wpEndDate.visibility = View.GONE
                }
            }
        }

        selectEndDate = endDateStr
        selectEndDateType = endDateType
        selectRepeatTimes = repeatTimes
        // Setting the tab here is what shows the picker for the stored end type when the dialog
        // opens.
        smbEndDateType.setSelectedTab(endDateType)
        wpRepeatTimes.setSelectedItemPosition(repeatTimes)
        try {
            // The pattern must match the one used when storing dates; a null or unparseable string
            // throws, is caught, and the wheel keeps its own default date while selectEndDate
            // keeps the passed string.
            val parseDate = SimpleDateFormat("yyyy年MM月dd日").parse(endDateStr)
            val cal = Calendar.getInstance()
            cal.time = parseDate
            val day = cal[Calendar.DATE]
            // Calendar.MONTH is 0-based, so a March date gives 2 and 3 is passed to the wheel.
            wpEndDate.setYearAndMonth(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1)
            wpEndDate.setSelectedDay(day)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        MaterialDialog(activity)
                .customView(view = contentView, scrollable = true)
                .title(text = "结束时间")
                .positiveButton(text = "完成") {
                    onEndDateChooseListener?.onEndDateChoose(selectEndDate, selectEndDateType, selectRepeatTimes)
                }
                .negativeButton(text = "取消")
                .cancelOnTouchOutside(false)
                .cancelable(false)
                .show()
    }

    /**
     * Works like showSetEndDateDialog but for a single date, storing the chosen day in
     * selectStartDate in the same "yyyy年MM月dd日" format.
     */
    fun showSetStartDateDialog(startDateStr: String?, onStartDateChooseListener: OnStartDateChooseListener?) {
        val contentView = activity.layoutInflater.inflate(R.layout.layout_repeat_rule_start_date, null)
        val wpStartDate = contentView.findViewById<WheelDatePicker>(R.id.wp_start_date)
        wpStartDate.setCurved(true)
        wpStartDate.setCyclic(true)
        wpStartDate.setItemTextColor(getColor(R.color.dark_grey))
        wpStartDate.setItemTextSize(DensityUtils.sp2px(activity, 20f))
        wpStartDate.setVisibleItemCount(3)
        wpStartDate.setSelectedItemTextColor(getColor(R.color.subject_color))

        // Seeding first means Done returns the original string if the wheel is never moved.
        selectStartDate = startDateStr
        try {
            val parseDate = SimpleDateFormat("yyyy年MM月dd日").parse(startDateStr)
            val cal = Calendar.getInstance()
            cal.time = parseDate
            val day = cal[Calendar.DATE]
            wpStartDate.setYearAndMonth(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1)
            wpStartDate.setSelectedDay(day)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The listener is attached after the initial day is set, so only user selections, or any
        // later selection events, overwrite the seeded value.
        wpStartDate.setOnDateSelectedListener { _, date -> selectStartDate = StringUtil.converToString(date, "yyyy年MM月dd日") }

        MaterialDialog(activity)
                .customView(view = contentView, scrollable = true)
                .title(text = "开始时间")
                .positiveButton(text = "完成") {
                    onStartDateChooseListener?.onStartDateChoose(selectStartDate)
                }
                .negativeButton(text = "取消")
                .cancelOnTouchOutside(false)
                .cancelable(false)
                .show()
    }

    /**
     * Refreshes the summary, start date and end text from the given rule; before a dialog has been
     * shown, the text view references are null and only the ?. calls skip their updates. A null
     * rule throws at the start-date line.
     */
    fun updateRepeatRuleViews(repeatRule: RepeatRule?) {
        val ruleTips = TodoUtils.getRuleTips(repeatRule, activity)
        tvRuleTip?.text = ruleTips
        tvStartDate?.text = repeatRule!!.startDate
        tvEndDate?.let {
            // Type 0 shows a fixed "never" label, 1 shows the stored date string, and 2 shows
            // repeatTimes plus one, so 4 displays as five repetitions.
            when (repeatRule!!.endDateType) {
                0 -> it.text = "从不"
                1 -> it.text = repeatRule.endDate
                2 -> it.text = "重复${repeatRule.repeatTimes + 1}次"
            }
        }
    }

    interface OnRuleSetListener {
        /**
         * @param action 取消、不重复、OK
         */
        fun onRuleSet(action: Int, repeatRule: RepeatRule?)
    }

    interface OnEndDateChooseListener {
        fun onEndDateChoose(endDate: String?, endDateType: Int, repeatTimes: Int)
    }

    interface OnStartDateChooseListener {
        fun onStartDateChoose(startDate: String?)
    }

    /**
     * Returns the most recently shown main dialog, or null if none has been shown successfully.
     */
    fun getRepeatRuleDialog(): MaterialDialog? = repeatRuleDialog
}
