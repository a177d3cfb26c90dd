/*
 * A screen that sets up and launches a timer. The user picks a record type from a grid, may pick a
 * subtype from a strip, and then sets either a start time (timingType 0) or a countdown length
 * (1); type 2 hands off to TomatoSettingActivity. The choices are stored in PreferenceManager.
 * Pressing btn_start_timer either writes the type ids and start time and then starts
 * TimingActivity, or, when `from` is not 0, saves only the ids and posts EventTimingInvestChange.
 * Both grids are rebuilt from DBManager when the screen is created, when a type-change broadcast
 * arrives, and when subtype EventBus events arrive.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.data.Constants
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventRecordSubTypeActive
import com.jalvazo.liketime.event.EventRecordSubTypeChange
import com.jalvazo.liketime.event.EventTimingInvestChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.RecordSubTypeProvider
import com.jalvazo.liketime.provider.RecordTypeProvider
import com.jalvazo.liketime.receiver.RecordTypeChangeBroadcastReceiver
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.ui.time.TimingHelper
import com.jalvazo.liketime.ui.time.TomatoSettingActivity
import com.jalvazo.liketime.utils.BitmapHelper
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.view.ArrayWheelAdapter
import com.jalvazo.liketime.view.WheelView
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_set_timer.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Both ll_start_time and btn_start_timer are wired to this one onClick in initBtn.
 */
class SetTimerActivity: BaseFragmentActivity(), View.OnClickListener {
    /**
     * Snapshot of the clock taken in initData and refreshed in onClick and on dialog confirm;
     * updateStartTimeView compares hour/minute against it.
     */
    private var cHour = 0
    private var cMinute = 0
    /**
     * Confirmed start time for count-up mode; onClick applies it to the calendar only when
     * isCurrentTime is false.
     */
    private var hour: Int = 0
    private var minute: Int = 0
    private val pm: PreferenceManager by lazy { PreferenceManager(this) }

    /**
     * 0 sets up a new timer and 1 edits the current one. Any other value gets new-timer setup in
     * initData but the save-only branch in onClick.
     */
    private var from = 0

    /**
     * 定时器种类  0:正计时，1:倒计时，2:番茄时钟
     */
    private var timingType: Int = 0
    /**
     * 是否为当前时间
     */
    private var isCurrentTime: Boolean = false

    /**
     * Working values that the wheel listeners change. On confirm they are copied into hour/minute
     * or mHour/mMinute. A rejected start time resets them to hour/minute.
     */
    private var sHour: Int = 0
    private var sMinute: Int = 0

    /**
     * Countdown length. The 25-minute default is replaced from pm.timingCountDownTime when tab 1
     * is selected.
     */
    private var mHour: Int = 0
    private var mMinute: Int = 25
    /**
     * -1 means the intent asked for no type. After initRecordTypeGrid runs, this holds the
     * selected type's id, which keys the subtype query.
     */
    private var checkTypeId: Long = -1
    /**
     * Stays -1 when the selected type has no active subtypes; onClick saves it as
     * timingSubInvestId.
     */
    private var checkSubTypeId = -1L

    /**
     * Ends with an added edit entry, so its last index is never a real subtype.
     */
    private lateinit var recordSubTypes: MutableList<RecordSubType>

    private lateinit var mRecordTypeList: MutableList<RecordType>
    private val items: Items by lazy { Items() }
    private val multiTypeAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

    private val subTypeItems: Items by lazy { Items() }
    private val subTypeAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

    /**
     * Nullable so that onDestroy unregisters only a receiver that was actually created.
     */
    private var recordTypeChangeBroadReceiver: RecordTypeChangeBroadcastReceiver? = null

    /**
     * Kept across grid rebuilds and reset to 0 when it falls outside the list.
     */
    private var checkedTypeIndex = 0
    private var subTypeCheckIndex = 0

    /**
     * The callback rebuilds the whole type grid, which in turn reloads the subtype strip.
     */
    private fun registerBroadcast() {
        recordTypeChangeBroadReceiver = RecordTypeChangeBroadcastReceiver {
            initRecordTypeGrid()
        }
        val intentFilter = IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE")
        registerReceiver(recordTypeChangeBroadReceiver, intentFilter)
    }

    override fun onClick(v: View?) {
        if (v == null) return
        if (v.id == R.id.ll_start_time) {
            when (timingType) {
                0 -> {
                    // Moves the wheel's start position to the current clock so the dialog does not
                    // open on stale values.
                    if (isCurrentTime) {
                        val calendar = Calendar.getInstance()
                        cHour = calendar.get(Calendar.HOUR_OF_DAY)
                        cMinute = calendar.get(Calendar.MINUTE)
                        sHour = cHour
                        sMinute = cMinute
                    }
                    showSelectTimeDialog()
                }
                1 -> {
                    showSelectTimeDialog()
                }
                2 -> {
                    TomatoSettingActivity.start(this)
                }
            }
        } else if (v.id == R.id.btn_start_timer) {
            KeyBoardUtils.hideInputMethod(this)
            pm.timerRecordComment = tv_start_time.text.toString()
            if (from == 0) {
                val calendar = Calendar.getInstance()
                // Only count-up mode with a chosen time moves the start back; every other mode
                // starts at now. Example: at 14:30 with hour=13 and minute=5, the start becomes
                // 13:05 today, keeping the current seconds.
                if (timingType == 0 && !isCurrentTime) {
                    calendar.set(Calendar.HOUR_OF_DAY, hour)
                    calendar.set(Calendar.MINUTE, minute)
                }
                pm.timingInvestId = mRecordTypeList[checkedTypeIndex].typeId
                pm.timingSubInvestId = checkSubTypeId
                // All preferences are written before TimingActivity is started.
                pm.timingStatus = 0
                pm.timingTime = calendar.timeInMillis
                TimingHelper.addTimingStartDate(pm, calendar)

                TimingActivity.start(this, mRecordTypeList[checkedTypeIndex].typeId, checkSubTypeId, false)
                finish()
            } else {
                // The edit path changes only the type ids; start time and status stay as they
                // were.
                pm.timingInvestId = mRecordTypeList[checkedTypeIndex].typeId
                pm.timingSubInvestId = checkSubTypeId
                EventBus.getDefault().post(EventTimingInvestChange())
                finish()
            }
        }
    }


    /**
     * initData must run first: it sets the title that initTopBar reads, plus the `from` and
     * checkTypeId values that initRecordTypeGrid uses.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_set_timer)

        initData()
        initTopBar()
        initRecordTypeGrid()
        initBtn()
        registerBroadcast()

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Undoes both registrations made in onCreate.
        recordTypeChangeBroadReceiver?.let { unregisterReceiver(it) }
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    private fun initData() {
        val calendar = Calendar.getInstance()
        cHour = calendar.get(Calendar.HOUR_OF_DAY)
        cMinute = calendar.get(Calendar.MINUTE)

        // "from" and CHECK_TYPE_ID are filled in by the companion start methods.
        from = intent.getIntExtra("from", 0)
        checkTypeId = intent.getLongExtra(CHECK_TYPE_ID, -1)
        // Edit mode hides the mode switch and the start-time row, so only the type selection can
        // change.
        if (from == 1) {
            title = "修改计时器"
            tv_start_time.text = pm.timerRecordComment
            btn_start_timer.text = "保存修改"
            isCurrentTime = false
            rl_time_type.visibility = View.GONE
            ll_start_time.visibility = View.GONE
        } else {
            title = "计时器"
            hour = cHour
            minute = cMinute
            tv_start_time.text = "当前时间"
            isCurrentTime = true
            tv_start_time.text = ""
            // This listener is attached before the saved tab is selected below.
            switch_multi_button.setOnSwitchListener { position, tabText ->
                when (position) {
                    0 -> {
                        timingType = 0
                        // Resets the wheel to now but keeps hour/minute, so the label shows the
                        // last confirmed start time.
                        sHour = cHour
                        sMinute = cMinute
                        tv_tip.text = "开始时间"
                        updateStartTimeView()
                    }
                    1 -> {
                        timingType = 1
                        tv_tip.text = "倒计时时长"
                        // Converts seconds to hours and minutes. Example: 5400 gives mHour 1 and
                        // mMinute 30, and countDownTimeChange writes 5400 back.
                        val timingCountDownTime = pm.timingCountDownTime
                        mHour = timingCountDownTime.toInt() / 3600
                        val second = timingCountDownTime % 3600
                        mMinute = second.toInt() / 60
                        countDownTimeChange()
                        sHour = mHour
                        sMinute = mMinute
                    }
                    2 -> {
                        timingType = 2
                        tv_tip.text = "番茄钟设置"
                        tv_start_time.text = "前往设置"
                    }
                }
                // Saved on every tab change so that the next launch restores this mode.
                pm.timingType = timingType
            }
            // A stored value outside 0..2 selects no tab.
            timingType = pm.timingType
            when(timingType){
                0 -> {
                    switch_multi_button.setSelectedTab(0)
                }
                1 -> {
                    switch_multi_button.setSelectedTab(1)
                }
                2 -> {
                    switch_multi_button.setSelectedTab(2)
                }
            }
        }
    }

    private fun initBtn() {
        ll_start_time.setOnClickListener(this)
        btn_start_timer.setOnClickListener(this)
    }

    private fun initTopBar() {
        (title_bar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        title_bar.setTitle("${title}")
        title_bar.setTitleColor(R.color.black)
        // The first click handler closes the screen; the second does nothing.
        title_bar.setCLickListener({ finish() }, {})
    }

    /**
     * 倒计时时间改变
     */
    private fun countDownTimeChange() {
        // Stores the length in seconds, e.g. 1h30m gives 5400. The label drops a zero part: 0h25m
        // shows only minutes and 2h0m only hours. Both values must be valid indexes into the
        // Constants arrays.
        pm.timingCountDownTime = mHour * 60 * 60L + mMinute * 60L
        if (mHour == 0) {
            tv_start_time.text = Constants.miniArray[mMinute] + "分钟"
            return
        }
        if (mMinute == 0) {
            tv_start_time.text = Constants.hourArray[mHour] + "小时"
            return
        }
        tv_start_time.text = Constants.hourArray[mHour] + "小时" + Constants.miniArray[mMinute] + "分钟"
    }

    private fun initRecordTypeGrid() {
        mRecordTypeList = DBManager.getInstance().activeRecordTypes
        // In edit mode the saved type is preselected; an intent checkTypeId then overrides it. If
        // neither matches, the previous index stays, clamped below.
        if (from == 1) {
            for (i in mRecordTypeList.indices) {
                if (pm.timingInvestId == mRecordTypeList[i].typeId) {
                    checkedTypeIndex = i
                    break
                }
            }
        }

        if (checkTypeId != -1L) {
            for (i in mRecordTypeList.indices) {
                if (mRecordTypeList[i].typeId == checkTypeId) {
                    checkedTypeIndex = i
                    break
                }
            }
        }

        if (checkedTypeIndex >= mRecordTypeList.size) {
            checkedTypeIndex = 0
        }

        // With an empty list, checkTypeId stays unchanged.
        if (mRecordTypeList.size > 0 && mRecordTypeList.size > checkedTypeIndex) {
            checkTypeId = mRecordTypeList[checkedTypeIndex].typeId
        }

        // The edit entry is appended after the id lookups so they never match it; the tap handler
        // recognises it as the last position.
        val recordType = RecordType()
        recordType.typeColor = -11181456
        recordType.typeName = "✎"

        mRecordTypeList.add(recordType)

        items.clear()
        items.addAll(mRecordTypeList)

        val provider = RecordTypeProvider(this, checkedTypeIndex)
        provider.setOnItemSelectListener { position ->
            if (position == mRecordTypeList.size - 1) {
                IntentUtil.startActivity(this@SetTimerActivity, RecordTypeListActivity::class.java, null)
            } else {
                checkedTypeIndex = position
                checkTypeId = mRecordTypeList[checkedTypeIndex].typeId
                multiTypeAdapter.notifyDataSetChanged()
                // Reloads the subtypes for the new checkTypeId. If checkSubTypeId is not among
                // them, the old subTypeCheckIndex is reused when in range, otherwise it is reset
                // to 0.
                initRecordSubType()
            }
        }

        multiTypeAdapter.register(RecordType::class.java, provider)
        multiTypeAdapter.items = items

        // Four columns, scrolling vertically.
        rv_record_type.layoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        rv_record_type.adapter = multiTypeAdapter

        initRecordSubType()
    }

    private fun initRecordSubType() {
        recordSubTypes = DBManager.getInstance().getActiveRecordSubTypes(checkTypeId)
        // With no subtypes the strip is hidden and checkSubTypeId becomes -1, so no subtype is
        // saved.
        if (recordSubTypes.size > 0) {
            ll_subtype.visibility = View.VISIBLE

            // Searching by id keeps the same subtype selected across rebuilds caused by events.
            if (checkSubTypeId != -1L) {
                for (i in recordSubTypes.indices) {
                    if (recordSubTypes[i].id == checkSubTypeId) {
                        subTypeCheckIndex = i
                        break
                    }
                }
            }

            if (subTypeCheckIndex >= recordSubTypes.size) {
                subTypeCheckIndex = 0
            }

            if (recordSubTypes.size > 0 && recordSubTypes.size > subTypeCheckIndex) {
                checkSubTypeId = recordSubTypes[subTypeCheckIndex].id
            }

            // Edit entry for the subtype strip, mirroring the one in the type grid.
            val typeSubType = RecordSubType()
            typeSubType.color = "#FF556270"
            typeSubType.title = "✎"

            recordSubTypes.add(typeSubType)

            subTypeItems.clear()
            subTypeItems.addAll(recordSubTypes)

            val provider = RecordSubTypeProvider(this, subTypeCheckIndex)
            provider.setOnItemSelectLisener { position ->
                if (position == recordSubTypes.size - 1) {
                    // Opens the subtype list for the currently selected type.
                    RecordSubTypeListActivity.start(this@SetTimerActivity, mRecordTypeList[checkedTypeIndex])
                } else {
                    subTypeCheckIndex = position
                    checkSubTypeId = recordSubTypes[subTypeCheckIndex].id
                    subTypeAdapter.notifyDataSetChanged()
                }
            }

            subTypeAdapter.register(RecordSubType::class.java, provider)
            subTypeAdapter.items = subTypeItems

            // A single horizontal row.
            rv_record_subtype.layoutManager =
                GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
            rv_record_subtype.adapter = subTypeAdapter
        } else {
            checkSubTypeId = -1
            ll_subtype.visibility = View.GONE
        }
    }

    /**
     * The wheels edit sHour/sMinute; the positive button decides which pair receives them, based
     * on timingType.
     */
    private fun showSelectTimeDialog() {
        val dialog = MaterialDialog(this)
        dialog.title(text = "选择时间")
        dialog.positiveButton(text = "确定") {
            // The clock is read again on confirm so the comparison uses the current time.
            val calendar = Calendar.getInstance()
            cHour = calendar.get(Calendar.HOUR_OF_DAY)
            cMinute = calendar.get(Calendar.MINUTE)
            if (timingType == 0) {
                // Compares minutes since midnight: 09:40 against 09:35 gives 580 > 575, so it is
                // rejected. Only start times from today, up to now, can be entered.
                val sTime = sHour * 60 + sMinute
                val cTime = cHour * 60 + cMinute
                if (sTime > cTime) {
                    sHour = hour
                    sMinute = minute
                    "开始时间不能大于当前时间".toast(0)
                } else {
                    hour = sHour
                    minute = sMinute
                    updateStartTimeView()
                }
            } else {
                // A zero length is rejected; any other length is copied to mHour/mMinute and
                // saved.
                if (sHour == 0 && sMinute == 0) {
                    "倒计时时间不能大于当前时间".toast(0)
                } else {
                    mHour = sHour
                    mMinute = sMinute
                    countDownTimeChange()
                }
            }
        }
        dialog.negativeButton(text = "取消")

        val customView = layoutInflater.inflate(R.layout.select_time_dialog, null, false)
        dialog.customView(view = customView)
        val hours = customView.findViewById<WheelView>(R.id.hour)
        hours.setLabel("时")
        // A wheel index equals its hour or minute value, which is why currentItem and the
        // listeners use sHour/sMinute directly.
        hours.setAdapter(ArrayWheelAdapter(Constants.hourArray, 2))
        hours.setCyclic(true)
        hours.setVisibleItems(3)
        hours.TEXT_SIZE = BitmapHelper.sp2px(this, 18f)

        val minutes = customView.findViewById<WheelView>(R.id.minute)
        minutes.setLabel("分")
        minutes.setAdapter(ArrayWheelAdapter(Constants.miniArray, 2))
        minutes.setCyclic(true)
        minutes.setVisibleItems(3)
        minutes.TEXT_SIZE = BitmapHelper.sp2px(this, 18f)

        hours.currentItem = sHour
        minutes.currentItem = sMinute
        // The listeners write on every move, so Cancel leaves sHour/sMinute where the wheel
        // stopped, and the next dialog opens there.
        hours.addChangingListener { wheelView, i, i1 -> sHour = i1 }
        minutes.addChangingListener { wheelView, i, i1 -> sMinute = i1 }

        dialog.show()
    }

    private fun updateStartTimeView() {
        // Sets isCurrentTime, which onClick uses to decide whether to move the start time.
        if (hour == cHour && minute == cMinute) {
            tv_start_time.text = "当前时间"
            isCurrentTime = true
        } else {
            tv_start_time.text =
                Constants.hourArray[hour] + ":" + Constants.miniArray[minute]
            isCurrentTime = false
        }
    }

    /**
     * Both handlers run on the main thread because initRecordSubType touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventRecordSubTypeActive: EventRecordSubTypeActive?) {
        initRecordSubType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventRecordSubTypeChange: EventRecordSubTypeChange?) {
        initRecordSubType()
    }


    companion object {


        private const val CHECK_TYPE_ID = "checkTypeId"

        /**
         * No CHECK_TYPE_ID extra is added, so initData reads -1.
         */
        fun start(context: Context, from: Int) {
            val starter = Intent(context, SetTimerActivity::class.java)
            starter.putExtra("from", from)
            context.startActivity(starter)
        }

        fun start(context: Context, from: Int, checkTypeId: Long) {
            val starter = Intent(context, SetTimerActivity::class.java)
            starter.putExtra("from", from)
            starter.putExtra(CHECK_TYPE_ID, checkTypeId)
            context.startActivity(starter)
        }
    }
}
