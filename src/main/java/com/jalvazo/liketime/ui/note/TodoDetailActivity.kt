package com.jalvazo.liketime.ui.note

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.aigestudio.wheelpicker.WheelPicker
import com.alibaba.fastjson.JSON
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodo2
import com.jalvazo.liketime.domain.Reminder
import com.jalvazo.liketime.domain.RepeatRule
import com.jalvazo.liketime.event.EventMemoTodoDetailChange
import com.jalvazo.liketime.utils.CalendarReminderUtils
import com.jalvazo.liketime.utils.TodoRepeatRuleDialogManager
import com.jalvazo.liketime.utils.TodoUtils
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * Edits one todo (MemoTodo2) opened from a group's or a day's list: its content, detail, repeat
 * rule and reminder. Leaving saves it; the reminder is stored as a Reminder and written to the
 * system calendar.
 */
class TodoDetailActivity : BaseFragmentActivity() {
    private lateinit var memoTodo: MemoTodo2
    private lateinit var repeatRule: RepeatRule
    private var reminder: Reminder? = null
    private lateinit var etContent: EditText
    private lateinit var etDetail: EditText
    private lateinit var tvRepeat: TextView
    private lateinit var tvRemind: TextView
    private lateinit var repeatRuleDialogManager: TodoRepeatRuleDialogManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_detail)
        memoTodo = intent.getSerializableExtra(TODO) as MemoTodo2
        etContent = findViewById(R.id.et_content)
        etDetail = findViewById(R.id.et_detail)
        tvRepeat = findViewById(R.id.tv_repeat)
        tvRemind = findViewById(R.id.tv_remind)
        etContent.setText(memoTodo.content)
        etDetail.setText(memoTodo.detail)
        // Only repeatType 1 carries stored JSON; any other value starts from defaultRule, so the
        // rule begins at today.
        repeatRule = if (memoTodo.repeatType == 1) JSON.parseObject(memoTodo.repeatRule, RepeatRule::class.java) else defaultRule()
        // Type 0 is the same type that showRemindDialog gives the reminders it creates.
        reminder = DBManager.getInstance().getReminder(memoTodo.id, 0)
        updateViews()

        repeatRuleDialogManager = TodoRepeatRuleDialogManager(this, object : TodoRepeatRuleDialogManager.OnRuleSetListener {
            override fun onRuleSet(action: Int, repeatRule: RepeatRule?) {
                // A null rule from the dialog keeps the current one; the views are redrawn either
                // way.
                if (repeatRule != null) this@TodoDetailActivity.repeatRule = repeatRule
                updateViews()
            }
        })
        findViewById<View>(R.id.ll_repeat).setOnClickListener { repeatRuleDialogManager.showRepeatRuleDialog(repeatRule, true) }
        findViewById<View>(R.id.ll_remind).setOnClickListener {
            // Both calendar permissions are requested before the dialog because save writes the
            // reminder into the system calendar; refusing only shows a toast.
            PermissionController().checkPermissions(this,
                arrayListOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                { showRemindDialog() }, { toast("请开启访问日历权限") })
        }

        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle(TodoUtils.getDateString(intent.getStringExtra(DATE), 5))
        titleBar.setTitleColor(R.color.black)
        // The back icon runs onBackPressed, the same path as the system back key.
        titleBar.setCLickListener({ onBackPressed() }, { })
    }

    private fun updateViews() {
        // ruleType 1 is the only repeating case; any other value reads as no repeat, and save
        // treats it the same way.
        tvRepeat.text = if (repeatRule.ruleType == 1) TodoUtils.getRuleTips(repeatRule, this) else "无重复"
        tvRemind.text = reminder?.let {
            (if (it.priDay == 0) "当天 " else "提前${it.priDay}天 ") + memoTodo.areaStartTime
        } ?: "不提醒"
    }

    /** Days ahead, hour and minute of the reminder; 不提醒 removes it. */
    private fun showRemindDialog() {
        val view = layoutInflater.inflate(R.layout.layout_remind_rule, null)
        val wpPriDay = view.findViewById<WheelPicker>(R.id.wp_pri_day)
        val wpHour = view.findViewById<WheelPicker>(R.id.wp_hour)
        val wpMinute = view.findViewById<WheelPicker>(R.id.wp_minute)
        // Wheel positions equal their values: days 0 to 7 are priDay, hours run 0 to 23 and
        // minutes 0 to 59, so selectedItemPosition is read back directly.
        wpPriDay.data = (0..7).map { if (it == 0) "当天" else "提前${it}天" }
        wpHour.data = (0..23).map { String.format("%02d", it) }
        wpMinute.data = (0..59).map { String.format("%02d", it) }
        wpPriDay.setSelectedItemPosition(reminder?.priDay ?: 0)
        // Preselects from areaStartTime, and a missing or unparsable part falls back to 09 and 00.
        // For example, "7:5" selects hour 7 and minute 5.
        val hm = memoTodo.areaStartTime?.split(":")
        wpHour.setSelectedItemPosition(hm?.getOrNull(0)?.toIntOrNull() ?: 9)
        wpMinute.setSelectedItemPosition(hm?.getOrNull(1)?.toIntOrNull() ?: 0)
        MaterialDialog(this)
            .customView(view = view, scrollable = true)
            .title(text = "提醒")
            .positiveButton(text = "完成") {
                // Each confirm builds a new Reminder with only its type and day offset; save fills
                // in the id, owner, title and content.
                val newReminder = Reminder()
                newReminder.type = 0
                newReminder.priDay = wpPriDay.selectedItemPosition
                reminder = newReminder
                memoTodo.areaStartTime = String.format("%02d:%02d", wpHour.selectedItemPosition, wpMinute.selectedItemPosition)
                updateViews()
            }
            .neutralButton(text = "不提醒") {
                // Only the in-memory reminder is cleared; the stored one is removed when save
                // runs.
                reminder = null
                updateViews()
            }
            .negativeButton(text = "取消")
            .show()
    }

    override fun onBackPressedSupport() {
        // save returns false for empty content, which keeps the user on the screen.
        if (save()) super.onBackPressedSupport()
    }

    /** An empty content is refused with a message and the screen stays. */
    private fun save(): Boolean {
        // Trims every char up to and including the space, control characters too, so input of only
        // whitespace counts as empty.
        val content = etContent.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(content)) {
            toast("请输入待办内容")
            return false
        }
        memoTodo.content = content
        memoTodo.detail = etDetail.text.toString()
        memoTodo.repeatType = repeatRule.ruleType
        memoTodo.repeatRule = if (repeatRule.ruleType == 1) JSON.toJSONString(repeatRule) else null
        memoTodo.updateDate = StringUtil.converToString(Date())
        DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
        // The old reminder and its calendar event go; the one set here is written again.
        DBManager.getInstance().removeMemoTodoReminder2(memoTodo.id)
        reminder?.let {
            it.id = 0
            it.ownerId = memoTodo.id
            it.title = content
            it.content = memoTodo.detail
            DBManager.getInstance().insertReminder(it)
            CalendarReminderUtils.addCalendarEvent(this, it.title, it.content,
                CalendarReminderUtils.getStartTime2(memoTodo, it), it.priDay, CalendarReminderUtils.getFreq(memoTodo.repeatRule))
        }
        EventBus.getDefault().post(EventMemoTodoDetailChange())
        return true
    }

    /** Starts from today: this weekday, this day of the month, no end. */
    private fun defaultRule(): RepeatRule {
        val today = Calendar.getInstance()
        val rule = RepeatRule()
        // Calendar numbers Sunday 1 to Saturday 7. (d+5)%7 maps Monday (2) to 0, Saturday (7) to 5
        // and Sunday (1) to 6, which is the order of getFreq's DAYS, MO to SU.
        rule.weekCheckList = arrayListOf((today[Calendar.DAY_OF_WEEK] + 5) % 7)
        // Zero-based day of the month: the 1st is 0, and getFreq adds 1 back.
        rule.monthCheckList = arrayListOf(today[Calendar.DATE] - 1)
        rule.startDate = StringUtil.converToString(today.time, "yyyy年MM月dd日")
        // getFreq only uses endDate when endDateType is 1.
        rule.endDate = rule.startDate
        return rule
    }

    companion object {
        private const val TODO = "todo"
        private const val DATE = "date"

        /** date: the day (yyyy-MM-dd) of the list the todo was opened from. */
        fun start(context: Context, memoTodo: MemoTodo2, date: String) {
            val intent = Intent(context, TodoDetailActivity::class.java)
            intent.putExtra(TODO, memoTodo)
            intent.putExtra(DATE, date)
            context.startActivity(intent)
        }
    }
}
