package com.jalvazo.liketime.ui.target

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.domain.TodoTarget
import com.jalvazo.liketime.event.EventRecordSubTypeActive
import com.jalvazo.liketime.event.EventRecordSubTypeChange
import com.jalvazo.liketime.event.EventTodoTargetChange
import com.jalvazo.liketime.event.EventTodoTargetDelete
import com.jalvazo.liketime.provider.RecordSubTypeProvider
import com.jalvazo.liketime.provider.RecordTypeProvider
import com.jalvazo.liketime.receiver.RecordTypeChangeBroadcastReceiver
import com.jalvazo.liketime.ui.RecordSubTypeListActivity
import com.jalvazo.liketime.ui.RecordTypeListActivity
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.StringUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_add_todotarget.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddTodoTargetActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Id of the chosen subtype; -1 means none, which is also the id given to the leading "全部"
     * entry, so that entry acts as "no subtype".
     */
    private var checkSubTypeId: Long = -1
    /**
     * Index into recordSubTypes after the leading "全部" entry is inserted, so it is one more than
     * the index in the list returned by DBManager.
     */
    private var subTypeCheckPosition = 0

    /**
     * Id of the chosen record type, -1 until initViews copies it from the target; checkedType is
     * its index in mRecordTypeList.
     */
    private var checkTypeId: Long = -1
    private var checkedType = 0

    /**
     * Holds the active types plus one trailing edit entry, so the last index never refers to a
     * real type.
     */
    private lateinit var mRecordTypeList: MutableList<RecordType>
    private lateinit var multiTypeAdapter: MultiTypeAdapter

    private lateinit var recordSubTypes: MutableList<RecordSubType>
    private lateinit var subTypeAdapter: MultiTypeAdapter
    private var recordTypeChangeBroadReceiver: RecordTypeChangeBroadcastReceiver? = null

    private lateinit var subTypeItems: Items
    private var mIsEdit = false

    /**
     * Edited in place by every listener and dialog below, then written to the database by
     * saveAddLeave or deleted by showDeleteDialog.
     */
    internal lateinit var todoTarget: TodoTarget

    /**
     * Uses synthetic view references, so it must run after setContentView; it also sets the ids
     * that initRecordTypeGrid reads.
     */
    fun initViews() {
        // Edit mode only changes the title and shows the delete button; whether a target was
        // passed is checked separately below.
        mIsEdit = intent.getBooleanExtra(IS_EDIT, false)
        if (mIsEdit) {
            this.setTitle("编辑")
            deleteBtn.visibility = View.VISIBLE
            deleteBtn.setOnClickListener {
                showDeleteDialog()
            }
        } else {
            deleteBtn.visibility = View.GONE
        }

        val tmptodoTarget = intent.getSerializableExtra(TODO_TARGET) as TodoTarget?
        if (tmptodoTarget != null) {
            todoTarget = tmptodoTarget
        } else {
            // 初始化
            todoTarget = TodoTarget()
            // Durations are minute counts, so targetTotalTime of 2 * 60 is 120 minutes; the end
            // date is one calendar month after today.
            todoTarget.let {
                it.timingType = 0
                it.countDownTime = 25
                it.tomatoSession = 25
                it.tomatoSmallBreak = 5
                it.tomatoBigBreak = 15
                it.tomatoWorkSession = 4
                it.targetType = 0
                it.moreOrLessType = 0
                var calendar = Calendar.getInstance()
                it.targetStartDate = DateHelper.converToString(calendar.time)
                calendar.add(Calendar.MONTH, 1)
                it.targetEndDate = DateHelper.converToString(calendar.time)
                it.targetTotalTime = 2 * 60
            }
        }

        // All eight views share onClick, which sends the end-date view to the date picker and the
        // rest to showSetNumberDialog.
        tv_session_duration?.setOnClickListener(this)
        tv_count_down_time?.setOnClickListener(this)
        tv_small_break?.setOnClickListener(this)
        tv_big_break?.setOnClickListener(this)
        tv_session_works?.setOnClickListener(this)
        tv_long_target_end_date?.setOnClickListener(this)
        tv_shot_target_time?.setOnClickListener(this)
        tv_long_target_time?.setOnClickListener(this)

        // Minute counts are shown through StringUtils.getHourMiniteString, while tomatoWorkSession
        // is a count and is shown as a plain number.
        tv_session_duration?.text = StringUtils.getHourMiniteString(todoTarget.tomatoSession)
        tv_count_down_time?.text = StringUtils.getHourMiniteString(todoTarget.countDownTime)
        tv_small_break?.text = StringUtils.getHourMiniteString(todoTarget.tomatoSmallBreak)
        tv_big_break?.text = StringUtils.getHourMiniteString(todoTarget.tomatoBigBreak)
        tv_session_works?.text = todoTarget.tomatoWorkSession.toString()
        // The short and long target views both show and edit targetTotalTime, so changing either
        // one changes the single stored value.
        tv_shot_target_time?.text =  StringUtils.getHourMiniteString(todoTarget.targetTotalTime)
        tv_long_target_time?.text =  StringUtils.getHourMiniteString(todoTarget.targetTotalTime)
        tv_long_target_end_date?.text = todoTarget.targetEndDate

        // The tab position is stored directly as timingType: position 2 shows the two tomato
        // setting rows and position 1 shows the countdown view.
        smb_time_type?.setOnSwitchListener { position, tabText ->
            todoTarget.timingType = position
            if(todoTarget.timingType == 2){
                ll_tomato_set?.visibility = View.VISIBLE
                ll_tomato_set2?.visibility = View.VISIBLE
            } else {
                ll_tomato_set?.visibility = View.GONE
                ll_tomato_set2?.visibility = View.GONE
            }
            if (todoTarget.timingType == 1) {// 倒计时
                tv_count_down_time?.visibility = View.VISIBLE
            } else {
                tv_count_down_time?.visibility = View.GONE
            }
        }
        // Restores the stored timing tab; the listener above is already registered at this point.
        smb_time_type?.setSelectedTab(todoTarget.timingType)

        // Tab positions map directly to the targetType cases handled in switchTargetType.
        smb_target_type?.setOnSwitchListener { position, tabText ->
            todoTarget.targetType = position
            switchTargetType()
        }
        smb_target_type?.setSelectedTab(todoTarget.targetType)

        smb_more_less?.setOnSwitchListener { position, tabText ->
            todoTarget.moreOrLessType = position
        }
        smb_more_less?.setSelectedTab(todoTarget.moreOrLessType)

        checkTypeId = todoTarget.timeId
        checkSubTypeId = todoTarget.subTimeId
    }

    /**
     * Finds the index of checkTypeId, e.g. ids [5, 8, 9] with checkTypeId 8 give checkedType 1. If
     * the id is absent, checkedType keeps its old value and is reset to 0 when out of range.
     * checkTypeId is then re-read from the list, so an unknown id becomes the first type's id. It
     * also runs again from the broadcast receiver.
     */
    private fun initRecordTypeGrid() {
        mRecordTypeList = DBManager.getInstance().activeRecordTypes
        if (checkTypeId != -1L) {
            for (i in mRecordTypeList.indices) {
                if (mRecordTypeList[i].typeId == checkTypeId) {
                    checkedType = i
                    break
                }
            }
        }
        if (checkedType >= mRecordTypeList.size) {
            checkedType = 0
        }
        if (mRecordTypeList.size > checkedType) {
            checkTypeId = mRecordTypeList[checkedType].typeId
        }
        // The edit entry is appended after the index is resolved, so it is never preselected;
        // choosing it opens RecordTypeListActivity.
        val editItem = RecordType()
        editItem.typeColor = -11181456
        editItem.typeName = "✎"
        mRecordTypeList.add(editItem)

        multiTypeAdapter = MultiTypeAdapter()
        var items = Items()
        items.addAll(mRecordTypeList)
        multiTypeAdapter.register(RecordType::class.java, RecordTypeProvider(this, checkedType).apply {
            setOnItemSelectListener {
                if (it == mRecordTypeList.size - 1) {
                    IntentUtil.startActivity(this@AddTodoTargetActivity, RecordTypeListActivity::class.java, null)
                } else if (it >= 0 && it < mRecordTypeList.size) {
                    // Moving to a different type clears the subtype, so initRecordSubType starts
                    // on "全部".
                    if (mRecordTypeList[it].typeId != checkTypeId) {
                        checkSubTypeId = -1
                    }
                    checkedType = it
                    checkTypeId = mRecordTypeList[checkedType].typeId
                    multiTypeAdapter.notifyDataSetChanged()
                    initRecordSubType()
                }
            }
        })

        multiTypeAdapter.setItems(items)
        rv_record_type?.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rv_record_type?.adapter = multiTypeAdapter

        // Built last because the subtype query uses the checkTypeId resolved above.
        initRecordSubType()
    }

    /**
     * Reloads the subtypes of checkTypeId and rebuilds the adapter each call. Example: DB ids [11,
     * 12] with checkSubTypeId 12 give index 1, then 2 after "全部" is inserted. The list becomes
     * [全部, 11, 12, ✎] and checkSubTypeId stays 12. With checkSubTypeId -1 the position is 0 and
     * the id is -1.
     */
    private fun initRecordSubType() {
        recordSubTypes = DBManager.getInstance().getActiveRecordSubTypes(checkTypeId)
        // With no subtypes the row is hidden and the subtype is cleared, so saving stores -1.
        if (recordSubTypes.size <= 0) {
            checkSubTypeId = -1
            ll_subtype?.visibility = View.GONE
        } else {
            ll_subtype?.visibility = View.VISIBLE

            if (checkSubTypeId != -1L) {
                for (i in recordSubTypes.indices) {
                    if (recordSubTypes[i].id == checkSubTypeId) {
                        subTypeCheckPosition = i
                        break
                    }
                }
                if (subTypeCheckPosition >= recordSubTypes.size) {
                    subTypeCheckPosition = 0
                }
            }
            val pos0 = RecordSubType()
            pos0.id = -1
            pos0.color = "#FF000000"
            pos0.title = "全部"

            // The "全部" entry goes at index 0, which is why a found position is shifted by one
            // below.
            recordSubTypes.add(0, pos0)
            if (checkSubTypeId != -1L) {
                subTypeCheckPosition++
            } else {
                subTypeCheckPosition = 0
            }
            // Re-derives the id from the position so the id and the highlighted item agree.
            if (recordSubTypes.size > subTypeCheckPosition) {
                checkSubTypeId = recordSubTypes[subTypeCheckPosition].id
            }
            // Trailing edit entry; choosing the last position opens RecordSubTypeListActivity for
            // the current type instead of selecting.
            val item = RecordSubType()
            item.color = "#FF556270"
            item.title = "✎"
            recordSubTypes.add(item)

            subTypeAdapter = MultiTypeAdapter()
            subTypeItems = Items()
            subTypeItems.addAll(recordSubTypes)

            val recordSubTypeProvider = RecordSubTypeProvider(this, subTypeCheckPosition)
            recordSubTypeProvider.setOnItemSelectLisener { position ->
                if (position == recordSubTypes.size - 1) {
                    RecordSubTypeListActivity.start(this, mRecordTypeList[checkedType])
                } else {
                    subTypeCheckPosition = position
                    checkSubTypeId = recordSubTypes[subTypeCheckPosition].id
                    subTypeAdapter.notifyDataSetChanged()
                }
            }
            subTypeAdapter.register(RecordSubType::class.java, recordSubTypeProvider)
            subTypeAdapter.setItems(subTypeItems)

            rv_record_subtype?.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
            rv_record_subtype?.adapter = subTypeAdapter
        }
    }

    /**
     * Case 0 hides both target panels, 1 to 3 show the short-target panel, 4 shows the long-target
     * panel with its end date; other values leave visibility unchanged.
     */
    private fun switchTargetType() {
        when (todoTarget.targetType) {
            0 -> {
                ll_short_target?.visibility = View.GONE
                ll_long_target?.visibility = View.GONE
            }
            1, 2, 3 -> {
                ll_short_target?.visibility = View.VISIBLE
                ll_long_target?.visibility = View.GONE
            }
            4 -> {
                ll_short_target?.visibility = View.GONE
                ll_long_target?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The clicked view id picks the field to prefill, the title and the digit limit. A limit of 3
     * digits allows up to 999 minutes, 4 allows the short target up to 9999 and 5 allows the long
     * target up to 99999. The tomato count uses its own hint.
     */
    private fun showSetNumberDialog(id: Int) {
        var time: Int = 0
        var title = ""
        var hint = "请输入时长（分钟）"
        var maxLen = 3
        when (id) {
            R.id.tv_session_duration -> {
                time = todoTarget.tomatoSession
                title = "设置番茄时长"
            }
            R.id.tv_count_down_time -> {
                time = todoTarget.countDownTime
                title = "设置倒计时长"
            }
            R.id.tv_small_break -> {
                time = todoTarget.tomatoSmallBreak
                title = "设置短休息时长"
            }
            R.id.tv_big_break -> {
                time = todoTarget.tomatoBigBreak
                title = "设置长休息时长"
            }
            R.id.tv_session_works -> {
                time = todoTarget.tomatoWorkSession
                title = "多少番茄后进入长休息"
                hint = "请输入番茄数"
            }
            R.id.tv_shot_target_time -> {
                time = todoTarget.targetTotalTime
                title = "设置目标时长"
                maxLen = 4
            }
            R.id.tv_long_target_time -> {
                time = todoTarget.targetTotalTime
                title = "设置长目标时长"
                maxLen = 5
            }
        }

        // Captured by both dialog callbacks. Text that fails to parse leaves the last parsed
        // value, and 0 when nothing has parsed.
        var timeInt = 0
        MaterialDialog(this).show {
            title(text = title)
            input(hint = hint, prefill = time.toString(), allowEmpty=false, maxLength= maxLen, inputType=InputType.TYPE_CLASS_NUMBER) { dialog, text ->
                try {
                    timeInt = text.toString().toInt()
                } catch (e: Exception) {
                }
            }
            // Values below 1 are rejected with a toast and nothing is stored; otherwise the same
            // id chooses which field and view to update.
            positiveButton(text = "确定") {
                if (timeInt <= 0) {
                    if (id == R.id.tv_session_works)
                        toast("番茄数不能少于1")
                    else
                        toast("时长不能少于1分钟")
                    return@positiveButton
                }
                // Views are looked up on the activity, not on the dialog
                when (id) {
                    R.id.tv_session_duration -> {
                        todoTarget.tomatoSession = timeInt
                        this@AddTodoTargetActivity.tv_session_duration.text = StringUtils.getHourMiniteString(todoTarget.tomatoSession)
                    }
                    R.id.tv_count_down_time -> {
                        todoTarget.countDownTime = timeInt
                        this@AddTodoTargetActivity.tv_count_down_time.text = StringUtils.getHourMiniteString(todoTarget.countDownTime)
                    }
                    R.id.tv_small_break -> {
                        todoTarget.tomatoSmallBreak = timeInt
                        this@AddTodoTargetActivity.tv_small_break.text = StringUtils.getHourMiniteString(todoTarget.tomatoSmallBreak)
                    }
                    R.id.tv_session_works -> {
                        todoTarget.tomatoWorkSession = timeInt
                        this@AddTodoTargetActivity.tv_session_works.text = todoTarget.tomatoWorkSession.toString()
                    }
                    R.id.tv_big_break -> {
                        todoTarget.tomatoBigBreak = timeInt
                        this@AddTodoTargetActivity.tv_big_break.text = StringUtils.getHourMiniteString(todoTarget.tomatoBigBreak)
                    }
                    R.id.tv_shot_target_time -> {
                        todoTarget.targetTotalTime = timeInt
                        this@AddTodoTargetActivity.tv_shot_target_time.text = StringUtils.getHourMiniteString(todoTarget.targetTotalTime)
                    }
                    R.id.tv_long_target_time -> {
                        todoTarget.targetTotalTime = timeInt
                        this@AddTodoTargetActivity.tv_long_target_time.text = StringUtils.getHourMiniteString(todoTarget.targetTotalTime)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the type grid, and through it the subtype grid, whenever the type-change action is
     * broadcast while this screen exists.
     */
    private fun registerBroadcast() {
        recordTypeChangeBroadReceiver = RecordTypeChangeBroadcastReceiver {
            initRecordTypeGrid()
        }
        val filter = IntentFilter()
        filter.addAction("com.example.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE")
        registerReceiver(recordTypeChangeBroadReceiver, filter)
    }

    /**
     * The grid selections are copied into the target only here. mIsEdit alone decides between
     * update and insert. EventTodoTargetChange is posted before finishing.
     */
    private fun saveAddLeave() {
        todoTarget.timeId = checkTypeId
        todoTarget.subTimeId = checkSubTypeId

        if (mIsEdit) {
            DBManager.getInstance().updateTodoTarget(todoTarget)
        } else {
            DBManager.getInstance().insertTodoTarget(todoTarget)
        }
        EventBus.getDefault().post(EventTodoTargetChange())
        finish()
    }

    /**
     * The null check covers the case where registerBroadcast never ran. EventBus is unregistered
     * here because onCreate registers it.
     */
    override fun onDestroy() {
        if (recordTypeChangeBroadReceiver != null) {
            unregisterReceiver(recordTypeChangeBroadReceiver)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun showDeleteDialog() {
        MaterialDialog(this).show {
            title(text = "删除")
            message(text = "确定要删除吗？")
            positiveButton(text = "确定") {
                DBManager.getInstance().deleteTodoTarget(todoTarget.id)
                EventBus.getDefault().post(EventTodoTargetDelete())
                finish()
            }
            negativeButton(text = "取消")
        }
    }

    /**
     * Seeds the picker from the stored end date string through DateHelper.converToDate and
     * Calendar.
     */
    private fun showDatePickerDialog(dateStr:String) {
        var date = DateHelper.converToDate(dateStr)
        var calendar = Calendar.getInstance()
        calendar.time = date

        // Month values are zero-based like Calendar.MONTH, so they pass straight through. Only the
        // date fields are set; the time of day stays at the current time before formatting.
        val dpd = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            todoTarget.targetEndDate = DateHelper.converToString(calendar.time)
            tv_long_target_end_date?.text = todoTarget.targetEndDate
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))

        dpd.version = DatePickerDialog.Version.VERSION_2
        dpd.setTitle("选择日期")
        // minDate is now, so an end date before today cannot be picked.
        var minCal = Calendar.getInstance()
        dpd.minDate = minCal
        dpd.show(getSupportFragmentManager(), "Datepickerdialog")
    }

    /**
     * Any view other than the end-date view goes to the number dialog, which handles the seven ids
     * it knows.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_long_target_end_date) {
            showDatePickerDialog(todoTarget.targetEndDate)
        } else {
            showSetNumberDialog(v.id)
        }
    }

    /**
     * Pushes the title bar below the status bar. The title is read from the activity title, which
     * initViews may already have changed for edit mode.
     */
    private fun initTopBar() {
        var params = title_bar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = getStatusBarHeight()
        title_bar.setTitle(title.toString())
        title_bar.setTitleColor(R.color.black)
        title_bar.setRightText("保存")
        title_bar.setRightTextColor(R.color.black)

        // The left action leaves without saving; the right "保存" action saves.
        title_bar.setCLickListener({ finish() }, { saveAddLeave() })
    }

    /**
     * The order matters: the default title is set before initViews may replace it, initViews fills
     * the ids used by the grids, and initTopBar reads the final title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_todotarget)

        EventBus.getDefault().register(this)
        this.title = "添加待办&目标"

        initViews()
        initRecordTypeGrid()
        registerBroadcast()
        initTopBar()
    }

    /**
     * Subtype events rebuild only the subtype grid; the current checkSubTypeId is kept if it is
     * still in the reloaded list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRecordSubTypeActive) {
        initRecordSubType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRecordSubTypeChange) {
        initRecordSubType()
    }

    /**
     * Intent extra keys shared by start and initViews.
     */
    companion object {
        private val IS_EDIT = "isEdit"
        private val TODO_TARGET = "todoTarget"

        /**
         * The target extra is optional, while the edit flag is always put, so initViews can tell
         * edit mode apart from a target merely being passed.
         */
        fun start(context: Context, todoTarget: TodoTarget?, isEdit: Boolean) {
            val intent = Intent(context, AddTodoTargetActivity::class.java)
            if (todoTarget != null) {
                intent.putExtra(TODO_TARGET, todoTarget)
            }
            intent.putExtra(IS_EDIT, isEdit)
            context.startActivity(intent)
        }
    }
}
