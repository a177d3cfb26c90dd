/*
 * A bottom sheet where the user picks a record type and an optional subtype, chooses count-up,
 * countdown or tomato mode, sets a start time or countdown length, adds a comment, and then either
 * starts a new timing or changes the type of the running one. onCreateView runs initView, initData
 * and initRecordTypeGrid in that order, because initData writes into the views and the grid needs
 * the ids that initData resolves. The grid then builds the subtype row. The chosen values live in
 * the fragment's fields until startTimer copies them into PreferenceManager. Broadcasts and
 * EventBus events rebuild the type grid and the subtype row while the sheet is open.
 */
package com.jalvazo.liketime.fragment.dialog

import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvazo.liketime.R
import com.jalvazo.liketime.callback.BottomSheetDialogListener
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
import com.jalvazo.liketime.ui.RecordSubTypeListActivity
import com.jalvazo.liketime.ui.RecordTypeListActivity
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.ui.time.TimingHelper
import com.jalvazo.liketime.ui.time.TomatoSettingActivity
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.view.SwitchMultiButton
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast

import java.util.Calendar

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetTimerDialogFragment : BottomSheetDialogFragment(), View.OnClickListener,
    TimePickerDialog.OnTimeSetListener {
    /** 选中的记录类型 */
    private var checkedType: Int = 0
    /** 选中的子类 */
    private var subTypeCheckPosition = 0
    /** 开始时间 */
    private var hour: Int = 0
    /**
     * Count-up start time the user has accepted; startTimer applies it only when isCurrentTime is
     * false.
     */
    private var minite: Int = 0

    /**
     * Values passed to and returned by the time picker, before onTimeSet validates them.
     */
    private var sHour: Int = 0
    private var sMinute: Int = 0

    /**
     * Snapshot of the clock, taken when the sheet opens and refreshed by onClick and onTimeSet; it
     * decides whether the start time reads as the current time.
     */
    private var cHour: Int = 0
    private var cMinute: Int = 0

    /**
     * Countdown length in hours and minutes, 25 minutes by default until a stored value or a
     * picker choice replaces it.
     */
    private var mHour: Int = 0
    private var mMinute: Int = 25
    private var cal: Calendar? = null
    private var timingType = 0
    private var timePickerDialog: TimePickerDialog? = null
    private var from: Int = 0
    /**
     * Set the first time the IME Done action calls startTimer, so later Done or Enter presses are
     * consumed and start nothing.
     */
    private var isInSaveLeave = false
    /**
     * When true, startTimer starts count-up timing from the moment the button is pressed instead
     * of from hour:minite.
     */
    private var isCurrentTime: Boolean = false
    /**
     * -1 means no type or subtype was requested; the grid builders then keep the current index and
     * fill in the real id.
     */
    private var checkTypeId: Long = -1
    private var checkSubTypeId: Long = -1

    /** 记录类型列表 */
    private var recyclerView: RecyclerView? = null
    /** 二级分类 */
    private var llSubType: View? = null
    private var rvRecordSubType: RecyclerView? = null
    private var startTimeView: View? = null
    private var startTimeTv: TextView? = null
    private var commentEt: EditText? = null
    private var startTimerBtn: TextView? = null
    private var recordTypeChangeBroadReceiver: RecordTypeChangeBroadcastReceiver? = null

    /** 正计时、倒计时、番茄钟  */
    private var smbTimingType: SwitchMultiButton? = null
    private var tvTip: TextView? = null

    private var rlTimeType: View? = null
    private var bottomSheetDialogListener: BottomSheetDialogListener? = null
    private lateinit var mRecordTypeList: MutableList<RecordType>
    private lateinit var recordSubTypes: MutableList<RecordSubType>
    private var subTypeAdapter: MultiTypeAdapter? = null
    private var items: Items? = null
    private var subTypeItems: Items? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null

    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val pm: PreferenceManager by lazy { PreferenceManager(requireContext()) }

    fun setBottomSheetDialogListener(bottomSheetDialogListener: BottomSheetDialogListener) {
        this.bottomSheetDialogListener = bottomSheetDialogListener
    }

    /**
     * 倒计时时间调整
     */
    private fun countDownTimeChange() {
        // Length in seconds. For example, 1 h 30 min gives 3600 + 1800 = 5400; the Long operand
        // makes the sum a Long.
        val countDownTime = mHour * 60 * 60 + mMinute * 60.toLong()
        pm.timingCountDownTime = countDownTime
        // The label drops a zero part: 0 h 25 min shows only minutes, 2 h 0 min shows only hours,
        // and anything else shows both, each looked up in the Constants arrays by index.
        if (mHour == 0) {
            startTimeTv!!.text = Constants.miniArray[mMinute] + "分钟"
        } else if (mMinute == 0) {
            startTimeTv!!.text = Constants.hourArray[mHour] + "小时"
        } else {
            startTimeTv!!.text = Constants.hourArray[mHour] + "小时" + Constants.miniArray[mMinute] + "分钟"
        }
    }

    private fun initData() {
        cal = Calendar.getInstance()
        cHour = cal!!.get(Calendar.HOUR_OF_DAY)
        cMinute = cal!!.get(Calendar.MINUTE)
        // Without arguments the method stops here, so the mode switch gets no listener and the
        // start-time label is never set.
        val bundle = this.arguments ?: return
        from = bundle.getInt(FROM, 0)
        checkTypeId = bundle.getLong(CHECK_TYPE_ID, -1)
        checkSubTypeId = bundle.getLong(CHECK_SUB_TYPE_ID, -1)
        // from == 1 is the edit mode for a running timing. The comment and the type and subtype
        // ids come from preferences and override the arguments, and the time controls are hidden
        // because only the type is changed.
        if (from == 1) {
            commentEt!!.setText(pm.timerRecordComment)
            startTimerBtn!!.text = "保存修改"
            isCurrentTime = false
            rlTimeType!!.visibility = View.GONE
            startTimeView!!.visibility = View.GONE
            checkTypeId = pm.timingInvestId
            checkSubTypeId = pm.timingSubInvestId
        } else {
            hour = cHour
            minite = cMinute

            startTimeTv!!.text = "当前时间"
            isCurrentTime = true
            commentEt!!.setText("")

            // Each tab sets timingType and the tip text, and the choice is saved at the end of the
            // listener so the next opening restores it.
            smbTimingType!!.setOnSwitchListener { position, tabText ->
                when (position) {
                    0 -> {
                        // Count-up: the picker starts at the clock snapshot.
                        sHour = cHour
                        sMinute = cMinute

                        timingType = 0
                        tvTip!!.text = "开始时间"
                        updateStartTimeView()
                    }
                    1 -> {
                        timingType = 1
                        tvTip!!.text = "倒计时时长"
                        val t = pm.timingCountDownTime
                        pm.timingCountDownTime = t
                        // Splits the stored seconds, for example 5400 into mHour 1 and mMinute 30,
                        // shows the label, and starts the picker at that length.
                        mHour = t.toInt() / 3600
                        mMinute = ((t % 3600) / 60).toInt()

                        countDownTimeChange()

                        sHour = mHour
                        sMinute = mMinute
                    }
                    2 -> {
                        timingType = 2
                        tvTip!!.text = "番茄钟设置"
                        // Tomato mode has no time to choose here; tapping the row opens the
                        // settings screen instead.
                        startTimeTv!!.text = "前往设置"
                    }
                }
                pm.timingType = timingType
            }
            // Restores the last saved mode onto the switch.
            timingType = pm.timingType
            when (timingType) {
                0 -> smbTimingType!!.setSelectedTab(0)
                1 -> smbTimingType!!.setSelectedTab(1)
                2 -> smbTimingType!!.setSelectedTab(2)
            }
        }
    }

    /**
     * 初始化二级分类
     */
    private fun initRecordSubType() {
        // Loads the active subtypes of the current type. An extra "✎" entry is appended later, so
        // the last position is always the edit tile, not a real subtype.
        recordSubTypes = DBManager.getInstance().getActiveRecordSubTypes(checkTypeId)
        if (recordSubTypes!!.size > 0) {
            llSubType!!.visibility = View.VISIBLE
            // Finds the requested subtype. If it isn't found, subTypeCheckPosition keeps its
            // previous value and the clamp below resets it to 0 if it is out of range.
            if (checkSubTypeId != -1L) {
                for (i in recordSubTypes!!.indices) {
                    if (recordSubTypes!![i].getId() == checkSubTypeId) {
                        subTypeCheckPosition = i
                        break
                    }
                }
            }
            if (subTypeCheckPosition >= recordSubTypes!!.size) {
                subTypeCheckPosition = 0
            }
            // Takes the id from the entry actually selected, so checkSubTypeId matches the
            // highlight even when the requested id was missing.
            if (recordSubTypes!!.size > subTypeCheckPosition) {
                checkSubTypeId = recordSubTypes!![subTypeCheckPosition].getId()
            }
            // The edit tile is appended only after the id is synced, so it can never become the
            // default selection.
            val rst = RecordSubType()
            rst.color = "#FF556270"
            rst.title = "✎"
            recordSubTypes!!.add(rst)

            subTypeAdapter = MultiTypeAdapter()
            subTypeItems = Items()
            subTypeItems!!.addAll(recordSubTypes)
            val provider = RecordSubTypeProvider(context, subTypeCheckPosition)
            provider.setOnItemSelectLisener(object : RecordSubTypeProvider.OnItemSelectLisener {
                override fun onSelect(position: Int) {
                    // The last position is the edit tile: it opens the subtype list of the
                    // highlighted type rather than selecting it.
                    if (position == recordSubTypes!!.size - 1) { // 编辑
                        RecordSubTypeListActivity.start(requireContext(), mRecordTypeList!![checkedType])
                    } else {
                        subTypeCheckPosition = position
                        checkSubTypeId = recordSubTypes!![position].getId()
                        subTypeAdapter!!.notifyDataSetChanged()
                    }
                }
            })
            subTypeAdapter!!.register(RecordSubType::class.java, provider)
            subTypeAdapter!!.items = subTypeItems!!

            // One span with horizontal orientation lays the subtypes out as a single scrolling
            // row.
            rvRecordSubType!!.layoutManager = GridLayoutManager(requireContext(), 1, RecyclerView.HORIZONTAL, false)
            rvRecordSubType!!.adapter = subTypeAdapter
        } else {
            // With no subtypes, -1 is stored and passed on as the subtype id, and the row is
            // hidden.
            checkSubTypeId = -1
            llSubType!!.visibility = View.GONE
        }
    }

    /**
     * 初始化分类网格
     */
    private fun initRecordTypeGrid() {
        // Same steps as the subtype row: find the requested id, clamp the index, sync the id, and
        // then append a "✎" edit tile.
        mRecordTypeList = DBManager.getInstance().getActiveRecordTypes()!!
        if (checkTypeId != -1L) {
            for (i in mRecordTypeList!!.indices) {
                if (mRecordTypeList!![i].getTypeId() == checkTypeId) {
                    checkedType = i
                    break
                }
            }
        }

        // Clamps an index left over from a previous build, for example after a type was deleted
        // and the grid was rebuilt by the broadcast.
        if (checkedType >= mRecordTypeList!!.size) {
            checkedType = 0
        }
        if (mRecordTypeList!!.size > checkedType) {
            checkTypeId = mRecordTypeList!![checkedType].getTypeId()
        }

        val rt = RecordType()
        rt.typeColor = -0xAA9D90
        rt.typeName = "✎"
        mRecordTypeList!!.add(rt)

        multiTypeAdapter = MultiTypeAdapter()
        items = Items()
        items!!.addAll(mRecordTypeList)
        // The provider receives the starting index so it can draw the first highlight.
        val provider = RecordTypeProvider(context, checkedType)
        provider.setOnItemSelectListener(object : RecordTypeProvider.OnItemSelectListener {
            override fun onSelect(position: Int) {
                if (position == mRecordTypeList!!.size - 1) { // 编辑
                    IntentUtil.startActivity(activity, RecordTypeListActivity::class.java, null)
                } else {
                    // Picking a real type rebuilds the subtype row for it, and the old subtype
                    // index is clamped there if the new type has fewer subtypes.
                    checkedType = position
                    checkTypeId = mRecordTypeList!![checkedType].getTypeId()
                    multiTypeAdapter!!.notifyDataSetChanged()
                    initRecordSubType()
                }
            }
        })

        multiTypeAdapter!!.register(RecordType::class.java, provider)
        multiTypeAdapter!!.items = items!!
        recyclerView!!.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        recyclerView!!.adapter = multiTypeAdapter

        // Built last because it depends on the checkTypeId settled above.
        initRecordSubType()

    }

    private fun initView(rootView: View) {
        recyclerView = rootView.findViewById(R.id.rv_record_type)
        llSubType = rootView.findViewById(R.id.ll_subtype)
        rvRecordSubType = rootView.findViewById(R.id.rv_record_subtype)

        startTimeView = rootView.findViewById(R.id.ll_start_time)
        startTimeTv = rootView.findViewById(R.id.tv_start_time)
        commentEt = rootView.findViewById(R.id.et_comment)
        startTimerBtn = rootView.findViewById(R.id.btn_start_timer)
        smbTimingType = rootView.findViewById(R.id.switchmultibutton)
        tvTip = rootView.findViewById(R.id.tv_tip)
        rlTimeType = rootView.findViewById(R.id.rl_time_type)
        startTimeView!!.setOnClickListener(this)
        startTimerBtn!!.setOnClickListener(this)
        smbTimingType!!.setSelectedColor(ContextCompat.getColor(requireContext(), R.color.subject_color))

        commentEt!!.setImeOptions(EditorInfo.IME_ACTION_DONE)

        // Either the Done action or a hardware Enter starts the timer. Returning true consumes the
        // event so the IME doesn't act on it as well.
        commentEt!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (!isInSaveLeave) {
                    isInSaveLeave = true
                    KeyBoardUtils.closeKeybord(commentEt, context)
                    startTimer()
                }
                return@setOnEditorActionListener true
            }
            false
        }
    }

    private fun registerBroadcast() {
        recordTypeChangeBroadReceiver = RecordTypeChangeBroadcastReceiver(object :
            RecordTypeChangeBroadcastReceiver.OnRecordTypeChangeListener {
            override fun onRecordTypeChange() {
                initRecordTypeGrid()
            }
        })
        // The action string has to match the one the sender broadcasts; each broadcast reloads the
        // grid from the database.
        val intentFilter = IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE")
        // Registered on the host activity and unregistered in onDestroy.
        requireActivity().registerReceiver(recordTypeChangeBroadReceiver, intentFilter)
    }

    private fun showSelectTimeDialog() {
        // The picker is created once and then reused; initialize seeds it with the current sHour
        // and sMinute each time.
        if (timePickerDialog == null) {
            timePickerDialog = TimePickerDialog.newInstance(
                this,
                sHour,
                sMinute, 0, true
            )
        } else {
            timePickerDialog!!.initialize(this, sHour, sMinute, 0, true)
        }
        timePickerDialog!!.vibrate(true)
        timePickerDialog!!.enableSeconds(false)
        // Only modes 0 and 1 reach this method, because onClick sends mode 2 to the tomato
        // settings instead.
        if (timingType == 0) {
            timePickerDialog!!.setTitle("正计时开始时间")
        } else {
            timePickerDialog!!.setTitle("倒计时时长")
        }
        timePickerDialog!!.setVersion(TimePickerDialog.Version.VERSION_2)
        timePickerDialog!!.show(requireActivity().supportFragmentManager, "timePickerDialog")
    }

    private fun startTimer() {
        KeyBoardUtils.hideInputMethod(activity)
        pm.timerRecordComment = commentEt!!.text.toString()
        // from == 0 starts a new timing. It saves the type, the subtype, status 0 and the start
        // time in milliseconds, records the start date, then opens TimingActivity.
        if (from == 0) {
            cal = Calendar.getInstance()
            if (timingType == 0) {
                // Setting only the hour and minute keeps today's date and the current seconds. For
                // example, at 10:15:42 a pick of 9:00 gives 9:00:42 today. Countdown mode always
                // starts from now.
                if (!isCurrentTime) {
                    cal!!.set(Calendar.HOUR_OF_DAY, hour)
                    cal!!.set(Calendar.MINUTE, minite)
                }
            }
            pm.timingInvestId = mRecordTypeList[checkedType].getTypeId()
            pm.timingSubInvestId = checkSubTypeId
            pm.timingStatus = 0
            pm.timingTime = cal!!.timeInMillis
            TimingHelper.addTimingStartDate(pm, cal!!)

            TimingActivity.start(
                requireContext(), mRecordTypeList[checkedType].getTypeId(),
                checkSubTypeId, false
            )
            dismiss()
        } else {
            // Edit mode only updates the type and subtype and posts EventTimingInvestChange; the
            // start time and the status stay as they were.
            pm.timingInvestId = mRecordTypeList[checkedType].getTypeId()
            pm.timingSubInvestId = checkSubTypeId
            EventBus.getDefault().post(EventTimingInvestChange())
            dismiss()
        }

    }

    private fun updateStartTimeView() {
        // A start time equal to the clock snapshot shows as "current time" and is treated as now.
        if (hour == cHour && minite == cMinute) {
            startTimeTv!!.text = "当前时间"
            isCurrentTime = true
        } else {
            startTimeTv!!.text = Constants.hourArray[hour] + ":" + Constants.miniArray[minite]
            isCurrentTime = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置点击外部可取消
        dialog!!.setCanceledOnTouchOutside(true)
        // Hides the sheet without throwing if the state is already saved; a failure is only
        // logged.
        dialog!!.setOnDismissListener {
            try {
                dismissAllowingStateLoss()
            } catch (e: Exception) {
                loge(e)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_start_time -> run {
                when (timingType) {
                    0 -> {
                        // While the start is still "current time", the snapshot is refreshed so
                        // the picker opens at the real current time rather than when the sheet
                        // opened.
                        if (isCurrentTime) {
                            cal = Calendar.getInstance()
                            sHour = cal!!.get(Calendar.HOUR_OF_DAY)
                            cHour = sHour
                            cMinute = cal!!.get(Calendar.MINUTE)
                            sMinute = cMinute
                        }
                        showSelectTimeDialog()
                    }
                    1 -> showSelectTimeDialog()
                    2 -> {
                        TomatoSettingActivity.start(requireContext())
                    }
                }
            }
            R.id.btn_start_timer -> startTimer()
            else -> {
            }
        }
    }

    /**
     * EventBus is registered here and unregistered in onDestroyView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_dialog_set_timer, container, false)
        initView(rootView)
        initData()
        initRecordTypeGrid()
        registerBroadcast()
        return rootView
    }

    /**
     * Unregisters the receiver and then tells the listener the sheet is closing.
     */
    override fun onDestroy() {
        if (recordTypeChangeBroadReceiver != null) {
            requireActivity().unregisterReceiver(recordTypeChangeBroadReceiver)
        }
        if (bottomSheetDialogListener != null) {
            bottomSheetDialogListener!!.onDissmiss()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * A subtype being enabled or edited elsewhere rebuilds the subtype row for the current type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRecordSubTypeActive) {
        initRecordSubType()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRecordSubTypeChange) {
        initRecordSubType()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * The picker result is checked before it is kept. If it fails, the previous hour and minite
     * are put back, or the countdown is left unchanged.
     */
    override fun onTimeSet(dialog: TimePickerDialog, hourOfDay: Int, minute: Int, second: Int) {
        sHour = hourOfDay
        sMinute = minute

        cal = Calendar.getInstance()
        cHour = cal!!.get(Calendar.HOUR_OF_DAY)
        cMinute = cal!!.get(Calendar.MINUTE)

        if (timingType == 0) {
            // Compares minutes since midnight on today's clock. For example, picking 14:30 at
            // 14:10 gives 870 > 850, so it is rejected as a start time in the future.
            if (sHour * 60 + sMinute > cHour * 60 + cMinute) {
                sHour = hour
                sMinute = minite
                toast("开始时间不能大于当前时间", 0)
            } else {
                hour = sHour
                minite = sMinute
                updateStartTimeView()
            }
        } else {
            // A countdown of 0:00 is rejected; any other length is accepted and saved through
            // countDownTimeChange.
            if (sHour == 0 && sMinute == 0) {
                toast("倒计时时长不能少于1分钟", 0)
            } else {
                mHour = sHour
                mMinute = sMinute
                countDownTimeChange()
            }
        }
    }

    /**
     * ListView-style adapter over the same type list, highlighting checkedType. getView reads its
     * ViewHolder from the tag of convertView, so it needs a convertView that was already inflated
     * and tagged.
     */
    inner class RecordTypeAdapter() : BaseAdapter() {
        override fun getItem(param1Int: Int): Any {
            return mRecordTypeList!![param1Int]
        }

        override fun getItemId(param1Int: Int): Long {
            return param1Int.toLong()
        }

        override fun getCount(): Int {
            return mRecordTypeList!!.size
        }

        override fun getView(positon: Int, convertView: View, parent: ViewGroup): View {
            val viewHolder = convertView.tag as ViewHolder
            if (checkedType == positon) {
                viewHolder.selectedView!!.visibility = View.VISIBLE
                viewHolder.nameTv!!.setBackgroundColor(0x66DDDDDD)
            } else {
                viewHolder.selectedView!!.visibility = View.GONE
                viewHolder.nameTv!!.setBackgroundColor(0xFFFFFF)
            }
            viewHolder.nameTv!!.text = mRecordTypeList!![positon].getTypeName()
            viewHolder.bgView!!.setBackgroundColor(mRecordTypeList!![positon].getTypeColor())
            return convertView
        }

        inner class ViewHolder {
            var bgView: View? = null

            var nameTv: TextView? = null

            var selectedView: View? = null
        }
    }

    inner class ViewHolder {
        var bgView: View? = null

        var nameTv: TextView? = null

        var selectedView: View? = null
    }

    /**
     * Argument keys and factories; the overloads leave out type or subtype ids, which initData
     * then reads as -1.
     */
    companion object {
        private const val FROM = "from"
        private const val CHECK_TYPE_ID = "checTypeId"
        private const val CHECK_SUB_TYPE_ID = "checkSubTypeId"

        fun newInstance(from: Int): SetTimerDialogFragment {
            return SetTimerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(FROM, from)
                }
            }
        }

        fun newInstance(from: Int, checkTypeId: Long): SetTimerDialogFragment {
            return SetTimerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(FROM, from)
                    putLong(CHECK_TYPE_ID, checkTypeId)
                }
            }
        }

        fun newInstance(from: Int, checkTypeId: Long, checkSubTypeId: Long): SetTimerDialogFragment {
            return SetTimerDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(FROM, from)
                    putLong(CHECK_TYPE_ID, checkTypeId)
                    putLong(CHECK_SUB_TYPE_ID, checkSubTypeId)
                }
            }
        }
    }
}
