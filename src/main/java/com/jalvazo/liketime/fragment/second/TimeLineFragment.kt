/*
 * Shows one day's time records in one of three views: a timeline drawing, a plain list, or a list
 * under a circular chart. It also lets the user move between days and start adding, editing or
 * timing records. The selected day lives in cal, and updateData copies it into year, month and
 * day, refreshes the header and calls getData. getData builds the day's records with placeholder
 * gaps on a background thread and hands them to all three views on the main thread. Preferences in
 * pm choose the view type, the sort order and whether gaps are shown, and EventBus events plus a
 * record-change broadcast trigger reloads once isInit is set.
 */
package com.jalvazo.liketime.fragment.second

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.CircleTimeLineBean
import com.jalvazo.liketime.bean.EmptyItem
import com.jalvazo.liketime.callback.CurrentYearMonthDay
import com.jalvazo.liketime.data.Constants
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.TimeLinePice
import com.jalvazo.liketime.event.EventStartEndRecordAdd
import com.jalvazo.liketime.event.EventStartTimeSet
import com.jalvazo.liketime.event.EventTimeLineConfig
import com.jalvazo.liketime.event.EventTimelineTypeChange
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment
import com.jalvazo.liketime.fragment.dialog.SetTimerDialogFragment
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.CircleTimeLineTopProvider
import com.jalvazo.liketime.provider.EmptyItemProvider
import com.jalvazo.liketime.provider.TimeLineRecordItemProvider
import com.jalvazo.liketime.provider.TimeLineRecordItemProvider2
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver
import com.jalvazo.liketime.result.TimeLineDataResult
import com.jalvazo.liketime.ui.AddRecordActivity
import com.jalvazo.liketime.ui.EditRecordActivity
import com.jalvazo.liketime.ui.SetTimerActivity
import com.jalvazo.liketime.ui.share.TimeLineShareActivity
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.view.timeline.TimeLine
import com.jalvazo.liketime.view.viewflipper.FlippingImageView
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper
import com.jalvazo.liketime.widget.WidgetUpdateHelper
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimeLineFragment : BaseFragment(), View.OnClickListener, DatePickerDialog.OnDateSetListener, CurrentYearMonthDay {

    /**
     * Selected date as last copied from cal by updateData; month is 1-based here, while cal holds
     * it 0-based.
     */
    private var day = 0
    private var month = 0
    private var year = 0
    /**
     * Raised only after the first view setup and load have been started; the broadcast receiver,
     * resume handling and EventBus handlers check it so nothing reaches for views before they
     * exist.
     */
    var isInit = false

    /**
     * Created on first use, which needs the fragment attached; getData also reads it from its
     * background thread.
     */
    val pm by lazy { PreferenceManager(requireContext()) }

    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null
    /**
     * The day on screen. The arrows and the date picker move it, and onResumeLazy replaces it with
     * the current time when the calendar day has changed.
     */
    private var cal = Calendar.getInstance()
    /**
     * Records in display order as last delivered by getData, reversed when timelineSort is on;
     * timeLinePiceSelect indexes into it.
     */
    private lateinit var mRecordList: MutableList<Record>
    private var mLineAdapter: MultiTypeAdapter? = null
    private var mLineItems: Items? = null
    private var mCircleTimeLineAdapter: MultiTypeAdapter? = null
    private var mCircleTimeLineItems: Items? = null

    private var timeLineRecordItemProvider: TimeLineRecordItemProvider? = null
    private var circleTimeLineTopProvider: CircleTimeLineTopProvider? = null

    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Subscription of the latest getData call, kept so the next load can drop it from
     * compositeDisposable.
     */
    private var loadDisposable: Disposable? = null

    /**
     * Together with getMonth and getYear this exposes the selected date, with the month 1-based.
     */
    override fun getDay(): Int {
        return day
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_time_line
    }

    /**
     * initView runs before initData because initData ends in updateData and getData, which need
     * the views and both adapters already in place; isInit is raised only after the first load has
     * been started.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initView()
        initData()
        isInit = true
    }

    override fun getMonth(): Int {
        return month
    }

    override fun getYear(): Int {
        return year
    }

    /**
     * Argument keys; they match the keys newInstance writes.
     */
    private var DAY = "day"
    private var MONTH = "month"
    private var YEAR = "year"

    /**
     * Today's date as captured in initData or reInitData, with a 1-based month. It is compared
     * with the selected date to label today and to disable the next-day arrow. cHour and cMinute
     * are refreshed on every updateData.
     */
    private var cYear = 0
    private var cMonth = 0
    private var cDay = 0
    private var cHour = 0
    private var cMinute = 0

    private var datePickerDialog: DatePickerDialog? = null
    /**
     * True from the start of getData until its result, error or completion arrives; onResumeLazy
     * skips reloading while it is set.
     */
    private var isInLoading = false
    /**
     * 0 shows the TimeLine view, 1 the plain list, and any other value the list with the circular
     * header; see updateContent.
     */
    private var timeLineType = 0

    /**
     * Reads the requested date from the arguments, falling back field by field to today, then
     * points cal at it. The argument month is 1-based, so month 3 becomes Calendar.MONTH 2.
     */
    fun initData() {
        mRecordList = ArrayList()
        //获取当前时间
        cYear = cal[Calendar.YEAR]
        cMonth = cal[Calendar.MONTH] + 1
        cDay = cal[Calendar.DAY_OF_MONTH]
        if (arguments != null) {
            year = requireArguments().getInt(YEAR, cYear)
            month = requireArguments().getInt(MONTH, cMonth)
            day = requireArguments().getInt(DAY, cDay)
        } else {
            //获取当前时间
            year = cal[Calendar.YEAR]
            month = cal[Calendar.MONTH] + 1
            day = cal[Calendar.DAY_OF_MONTH]
        }
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month - 1)
        cal.set(Calendar.DAY_OF_MONTH, day)
        updateData()
    }

    /**
     * Builds both adapters and wires the click listeners. Record taps in either list go to
     * onTimeRecordClick, and piece taps from the TimeLine view or the circle header go to
     * timeLinePiceSelect with a piece position.
     */
    fun initView() {
        timeLineType = pm.timeLineType
        requireView().findViewById<TextView>(R.id.tv_pre_day).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_next_day).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_current_day).setOnClickListener(this)
        requireView().findViewById<TimeLine>(R.id.timeline)
            .setOnPiceSelectedListener { position: Int -> timeLinePiceSelect(position) }
        mLineItems = Items()
        mLineAdapter = MultiTypeAdapter()

        val timeLineRecordItemProvider2 = TimeLineRecordItemProvider2()
        timeLineRecordItemProvider2.setOnOperation { record: Record -> onTimeRecordClick(record) }

        mLineAdapter!!.register(Record::class.java, timeLineRecordItemProvider2)
        mLineAdapter!!.register(EmptyItem::class.java, EmptyItemProvider())
        // Each adapter keeps the same Items instance for its whole life; getData's onNext clears
        // and refills it, then notifies.
        mLineAdapter!!.items = mLineItems!!

        val layoutManager2 = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.list_view).layoutManager = layoutManager2
        requireView().findViewById<RecyclerView>(R.id.list_view).adapter = mLineAdapter

        //设置数据adapter
        mCircleTimeLineItems = Items()
        mCircleTimeLineAdapter = MultiTypeAdapter()
        timeLineRecordItemProvider = TimeLineRecordItemProvider()
        timeLineRecordItemProvider!!.setOnOperation { record: Record ->
            onTimeRecordClick(
                record
            )
        }
        circleTimeLineTopProvider = CircleTimeLineTopProvider()
        circleTimeLineTopProvider!!.setOnOperation { position: Int ->
            timeLinePiceSelect(
                position
            )
        }

        mCircleTimeLineAdapter!!.register(Record::class.java, timeLineRecordItemProvider!!)
        mCircleTimeLineAdapter!!.register(
            CircleTimeLineBean::class.java,
            circleTimeLineTopProvider!!
        )
        mCircleTimeLineAdapter!!.register(EmptyItem::class.java, EmptyItemProvider())
        mCircleTimeLineAdapter!!.items = mCircleTimeLineItems!!


        val layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = mCircleTimeLineAdapter

        // The bottom entry row is also toggled later by onTimelineConfigChange with type 2; the
        // start/end row is set only here.
        requireView().findViewById<ConstraintLayout>(R.id.cl_bottom).visibility =
            if (pm.timelineShowBottomEntry) View.VISIBLE else View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_start_end).visibility =
            if (!pm.showStartEnd) View.GONE else View.VISIBLE
        requireView().findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_clock).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_start_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_end_time).setOnClickListener(this)
        updateStartTime()
        updateContent()
    }

    /**
     * Handles every button wired in initView: start and end time capture, add, date picker,
     * previous and next day, and the timing clock.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.tv_start_time) {
            // Stores the current time as the start of a start/end pair and refreshes the widget.
            // It then posts EventStartEndRecordAdd, which this fragment also receives in onEvent.
            val cHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
            val cMinute = Calendar.getInstance()[Calendar.MINUTE]
            pm.startTime =
                Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
            updateStartTime()
            WidgetUpdateHelper.updateWidget(requireContext())
            EventBus.getDefault().post(EventStartEndRecordAdd())
        } else if (view.id == R.id.tv_end_time) {
            // An end can be taken only once a start is stored. The record spans the stored start
            // to now, and the add dialog opens with mode 2, where the add button passes 1 and a
            // placeholder tap passes 0.
            if (!TextUtils.isEmpty(pm.startTime)) {
                val cHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                val cMinute = Calendar.getInstance()[Calendar.MINUTE]
                //增加记录，弹出时间选择对话框
                val record = Record()
                record.startTime = pm.startTime
                record.endTime =
                    Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                AddTimeRecordDialogFragment.newInstance(
                    2,
                    year,
                    month,
                    day,
                    record
                ).showNow(
                    childFragmentManager, "AddTimeRecordDialogFragment"
                )
            } else {
                toast("需要先点开始按钮设置开始时间是哦~", 0)
            }
        } else if (view.id == R.id.iv_add) {
            // fastMode picks the dialog over the activity; no record is passed, so nothing is
            // prefilled.
            if (pm.fastMode) {
                AddTimeRecordDialogFragment.newInstance(
                    1,
                    this.year,
                    this.month,
                    this.day,
                    null
                ).showNow(
                    childFragmentManager, "AddTimeRecordDialogFragment"
                )
            } else {
                AddRecordActivity.start(
                    requireContext(),
                    1,
                    this.year,
                    this.month,
                    this.day,
                    null
                )
            }
        } else if (view.id == R.id.ll_current_day) {
            showDatePickerDialog()
        } else if (view.id == R.id.tv_pre_day) {
            // Calendar.add rolls over month and year boundaries, so stepping back from the first
            // of a month lands on the last day of the previous month.
            cal.add(Calendar.DAY_OF_MONTH, -1)
            updateData()
        } else if (view.id == R.id.tv_next_day) {
            // updateData disables this arrow while today is shown, so the step forward only
            // happens from earlier days.
            cal.add(Calendar.DAY_OF_MONTH, 1)
            updateData()
        } else if (view.id == R.id.iv_clock) {
            // -1 in timingInvestId means no timing is stored. With a stored timing, that timing is
            // opened; otherwise the user is sent to set one up.
            val timingInvestId = pm.timingInvestId
            val timingSubInvestId = pm.timingSubInvestId
            if (timingInvestId != -1L) {
                TimingActivity.start(
                    requireContext(),
                    timingInvestId,
                    timingSubInvestId,
                    false
                )
            } else {
                if (pm.fastMode) {
                    SetTimerDialogFragment.newInstance(0)
                        .show(childFragmentManager, "setTimerDialogFragment")
                } else {
                    SetTimerActivity.start(requireContext(),0)
                }
            }
        }
    }

    /**
     * The receiver is registered here, before the view exists, which is why its callback checks
     * isInit; compositeDisposable is created here because every getData subscription is added to
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        registerBroadcast()
    }

    /**
     * typeId -1 marks a placeholder gap built by getData, so tapping one starts adding a record
     * prefilled with the gap's start and end. Any other record opens EditRecordActivity with the
     * record serialized under the key record.
     */
    private fun onTimeRecordClick(record: Record) {
        if (record.typeId == -1L) {
            if (pm.fastMode) {
                AddTimeRecordDialogFragment.newInstance(
                    0,
                    year,
                    month,
                    day,
                    record
                ).showNow(
                    childFragmentManager, "AddTimeRecordDialogFragment"
                )
            } else {
                AddRecordActivity.start(
                    requireContext(),
                    0,
                    year,
                    month,
                    day,
                    record
                )
            }
        } else {
            val bundle = Bundle()
            bundle.putSerializable("record", record)
            IntentUtil.startActivity(requireContext(), EditRecordActivity::class.java, bundle)
        }
    }

    private fun registerBroadcast() {
        // Reloads the shown day whenever the record-change action is broadcast, but only after the
        // view is set up.
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver {
            if (isInit)
                updateData()
        }
        IntentFilter().apply {
            addAction("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")
            requireActivity().registerReceiver(recordChangeBroadReceiver, this)
        }
    }

    /**
     * The picker reports a 0-based month, which goes straight into Calendar; updateData converts
     * it back into the 1-based month field.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month
        cal[Calendar.DAY_OF_MONTH] = day
        updateData()
    }

    /**
     * Unregisters from EventBus and the broadcast, and disposes all loads so no late result
     * reaches the destroyed view.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if (recordChangeBroadReceiver != null) {
            requireActivity().unregisterReceiver(recordChangeBroadReceiver)
        }
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * Reuses one dialog, reinitialized with the selected date each time; the picker expects a
     * 0-based month, hence month - 1. maxDate is set to the current time, so days after today
     * cannot be picked.
     */
    private fun showDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance(this, year, month - 1, day)
        } else {
            datePickerDialog!!.initialize(this, year, month - 1, day)
        }
        datePickerDialog!!.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog!!.setTitle("选择日期")
        datePickerDialog!!.setAccentColor(
            ContextCompat.getColor(requireContext(), R.color.subject_color)
        )
        datePickerDialog!!.show(requireActivity().supportFragmentManager, "Datepickerdialog")
        datePickerDialog!!.maxDate = Calendar.getInstance()
    }

    /**
     * Position -1 is handled like the clock button. Any other position indexes the pieces, which
     * keep chronological order while mRecordList may be reversed. With timelineSort on and 5
     * records, position 1 maps to index 5 - 1 - 1 = 3.
     */
    private fun timeLinePiceSelect(position: Int) {
        if (position == -1) {
            val timingInvestId = pm.timingInvestId
            val timingSubInvestId = pm.timingSubInvestId
            if (timingInvestId != -1L) {
                TimingActivity.start(
                    requireContext(),
                    timingInvestId,
                    timingSubInvestId,
                    false
                )
            } else {
                if (pm.fastMode) {
                    SetTimerDialogFragment.newInstance(0)
                        .show(childFragmentManager, "setTimerDialogFragment")
                } else {
                    SetTimerActivity.start(requireContext(),0)
                }
            }
        } else {
            val index = if (pm.timelineSort) mRecordList.size - 1 - position else position
            onTimeRecordClick(mRecordList[index])
        }
    }

    /**
     * Exactly one of the three containers is visible for any timeLineType; the data in all three
     * is kept current regardless of which is shown.
     */
    private fun updateContent() {
        when (timeLineType) {
            0 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_timeline).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.list_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }

            1 -> {
                requireView().findViewById<LinearLayout>(R.id.ll_timeline).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.list_view).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }

            else -> {
                requireView().findViewById<LinearLayout>(R.id.ll_timeline).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.list_view).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Copies cal into the date fields and labels the header either with the fixed today text or
     * with the month and day. The next-day arrow is enabled only for days other than today. A new
     * load is then started.
     */
    private fun updateData() {
        //获取当前小时
        cHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        cMinute = Calendar.getInstance()[Calendar.MINUTE]
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH] + 1
        day = cal[Calendar.DAY_OF_MONTH]
        // Compares with the date captured in initData or reInitData, not with the live clock.
        if (cYear == year && cMonth == month && cDay == day) {
            requireView().findViewById<TextView>(R.id.tv_current_day).text =
                "今天"
            requireView().findViewById<TextView>(R.id.tv_next_day).isEnabled = false
            requireView().findViewById<TextView>(R.id.tv_next_day)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.light_gray))
        } else {
            requireView().findViewById<TextView>(R.id.tv_current_day).text =
                StringUtils.makeMonthDayString(month, day)
            requireView().findViewById<TextView>(R.id.tv_next_day).isEnabled = true
            requireView().findViewById<TextView>(R.id.tv_next_day)
                .setTextColor(Color.parseColor("#ff666666"))
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index passed is 0 to 6.
        requireView().findViewById<TextView>(R.id.tv_week_day).text =
            StringUtils.getDayOfWeekString(cal[Calendar.DAY_OF_WEEK] - 1)
        getData()
    }

    /**
     * Switches the flipper to its loading child and starts the spinner. It then builds the day's
     * list off the main thread and applies it on the main thread.
     */
    private fun getData() {
        requireView().findViewById<MyViewFlipper>(R.id.vf_container)
            .displayedChild = 1
        requireView().findViewById<FlippingImageView>(R.id.iv_loading)
            .startAnimation()
        isInLoading = true
        Observable.create<TimeLineDataResult> { emitter: ObservableEmitter<TimeLineDataResult> ->
            val timelineHideUnRecord = pm.timelineHideUnRecord
            val r = TimeLineDataResult()
            //加载数据
            r.mRecordList.clear()
            // The gap logic below assumes the returned records come in time order, since it only
            // compares each start with the previous end.
            val result = DBManager.getInstance().getTimeLineRecord(year, month, day)
            r.newLoadRecordList = result
            //添加未填写的时间段
            if (r.newLoadRecordList.size == 0) {
                val record = Record()
                if (cYear == year && cMonth == month && cDay == day) {
                    record.startTime = "00:00"
                    record.endTime =
                        Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                    record.intervalMinites = cHour * 60 + cMinute
                    record.comment = ""
                    record.typeId = -1L
                } else {
                    record.startTime = "00:00"
                    record.endTime = "24:00"
                    record.comment = ""
                    record.typeId = -1L
                }
                r.mRecordList.add(record)
            } else {
                /**
                 * 添加00:00？
                 */
                if (r.newLoadRecordList[0].startTime != "00:00") {
                    val record = Record()
                    record.startTime = "00:00"
                    record.endTime = r.newLoadRecordList[0].startTime
                    record.comment = ""
                    record.typeId = -1L
                    if (!timelineHideUnRecord)
                        r.mRecordList.add(record)
                }
                var lastEndTime = r.newLoadRecordList[0].endTime
                r.mRecordList.add(r.newLoadRecordList[0])
                // Times are compared as strings, which orders them correctly only while both use
                // the same zero-padded HH:mm form; an overlap or touching edge adds no gap.
                // Example: records 08:00-09:00 and 10:00-11:00 give a 00:00-08:00 gap, the first
                // record, a 09:00-10:00 gap, then the second record.
                for (i in 1 until r.newLoadRecordList.size) {
                    val nextStartTime = r.newLoadRecordList[i].startTime
                    val j = lastEndTime.compareTo(nextStartTime)
                    if (j < 0) {
                        val `object` = Record()
                        `object`.startTime = lastEndTime
                        `object`.endTime = r.newLoadRecordList[i].startTime
                        `object`.comment = ""
                        `object`.typeId = -1L
                        if (!timelineHideUnRecord)
                            r.mRecordList.add(`object`) //未填写
                    }
                    r.mRecordList.add(r.newLoadRecordList[i])
                    lastEndTime = r.newLoadRecordList[i].endTime
                }

                /**
                 * 添加最后面
                 */
                if (cYear == year && cMonth == month && cDay == day) {
                    val currentTime =
                        Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                    val j = lastEndTime.compareTo(currentTime)
                    if (j < 0) {
                        val `object` = Record()
                        `object`.startTime = lastEndTime
                        `object`.endTime = Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                        `object`.comment = ""
                        `object`.typeId = -1L
                        if (!timelineHideUnRecord)
                            r.mRecordList.add(`object`) //未填写
                    }
                } else {
                    val j = lastEndTime.compareTo("24:00")
                    if (j < 0) {
                        val `object` = Record()
                        `object`.startTime = lastEndTime
                        `object`.endTime = "24:00"
                        `object`.comment = ""
                        `object`.typeId = -1L
                        if (!timelineHideUnRecord)
                            r.mRecordList.add(`object`) //未填写
                    }
                }
            }
            // One piece per entry in mRecordList before any reversal, with minutes parsed from the
            // HH:mm strings. Placeholders, and records whose type lookup returns null, get the
            // fixed unrecorded color and label.
            if (r.mRecordList.size > 0) {
                r.mTimeLinePiceList = ArrayList()
                for (i in r.mRecordList.indices) {
                    val recordTemp = r.mRecordList[i]
                    val timeLinePice = TimeLinePice()
                    timeLinePice.startTime = recordTemp.startTime
                    timeLinePice.endTime = recordTemp.endTime
                    timeLinePice.startMinite =
                        StringUtils.hourMiniteStringToMinite(recordTemp.startTime)
                    timeLinePice.endMinite =
                        StringUtils.hourMiniteStringToMinite(recordTemp.endTime)
                    if (recordTemp.typeId != -1L) {
                        val recordType = DBManager.getInstance().findRecordTypeById(
                            recordTemp.typeId
                        )
                        if (recordType != null) {
                            timeLinePice.piceColor = recordType.typeColor
                            timeLinePice.typeName = recordType.typeName
                        } else {
                            timeLinePice.piceColor = -4473925
                            timeLinePice.typeName = "未记录(点我)"
                        }
                    } else {
                        timeLinePice.piceColor = -4473925
                        timeLinePice.typeName = "未记录(点我)"
                    }
                    r.mTimeLinePiceList.add(timeLinePice)
                }
                // Only the record list is reversed; the piece list stays chronological, which
                // timeLinePiceSelect relies on.
                if (pm.timelineSort)
                    r.mRecordList.reverse()
                r.isSuccess = true
            } else {
                r.isSuccess = false
            }
            emitter.onNext(r)
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<TimeLineDataResult> {
                override fun onSubscribe(d: Disposable) {
                    // Each subscription is collected so onDestroy can dispose it and stop late
                    // results from touching a destroyed view. A newer load disposes the one before
                    // it, so an older day's result cannot arrive last.
                    loadDisposable?.let { compositeDisposable!!.remove(it) }
                    loadDisposable = d
                    compositeDisposable!!.add(d)
                }

                // Both lists get the records plus a trailing EmptyItem, and the circle list also
                // gets its header bean first. setRecordSize receives the count before EmptyItem is
                // added, so 3 records give 4.
                override fun onNext(r: TimeLineDataResult) {
                    mRecordList = r.mRecordList
                    //数据更新
                    mLineItems!!.clear()
                    mLineItems!!.addAll(mRecordList)
                    mLineItems!!.add(EmptyItem())
                    mLineAdapter!!.notifyDataSetChanged()
                    //数据更新
                    mCircleTimeLineItems!!.clear()
                    val circleTimeLineBean = CircleTimeLineBean()
                    circleTimeLineBean.mTimeLinePiceList = r.mTimeLinePiceList
                    mCircleTimeLineItems!!.add(circleTimeLineBean)
                    mCircleTimeLineItems!!.addAll(mRecordList)
                    timeLineRecordItemProvider!!.setRecordSize(
                        mCircleTimeLineItems!!.size
                    )
                    mCircleTimeLineItems!!.add(EmptyItem())
                    mCircleTimeLineAdapter!!.notifyDataSetChanged()
                    //时间线更新
                    requireView().findViewById<TimeLine>(R.id.timeline).initTimeLineData(r.mTimeLinePiceList)
                    requireView().findViewById<TimeLine>(R.id.timeline).invalidate()
                    if (r.isSuccess) {
                        requireView().findViewById<MyViewFlipper>(R.id.vf_container)
                            .displayedChild = 0
                    } else {
                        requireView().findViewById<MyViewFlipper>(R.id.vf_container)
                            .displayedChild = 2
                    }
                    isInLoading = false
                }

                // An error only clears the loading flag; the flipper stays on its loading child.
                override fun onError(e: Throwable) {
                    isInLoading = false
                }

                override fun onComplete() {
                    isInLoading = false
                }
            })
    }

    /**
     * Shows the stored start time, or the default label when none is stored; both branches set the
     * same color resource.
     */
    private fun updateStartTime() {
        if (!TextUtils.isEmpty(pm.startTime)) {
            requireView().findViewById<TextView>(R.id.tv_start_time).text =
                pm.startTime
            requireView().findViewById<TextView>(R.id.tv_start_time).setTextColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.text_second_color_primary
                )
            )
        } else {
            requireView().findViewById<TextView>(R.id.tv_start_time).text = "开始"
            requireView().findViewById<TextView>(R.id.tv_start_time)
                .setTextColor(resources.getColor(R.color.text_second_color_primary))
        }
    }

    override fun onResume() {
        super.onResume()
        if (isInit)
            onResumeLazy()
    }

    /**
     * Only the day of the month is compared with cDay. When it differs, cal jumps to the current
     * time and today's snapshot is retaken, so the screen moves to the new today; otherwise the
     * shown day is reloaded.
     */
    private fun onResumeLazy() {
        if (isInit && !isInLoading) {
            val cDays = Calendar.getInstance()[Calendar.DATE]
            if (cDays != cDay) {
                cal = Calendar.getInstance()
                reInitData()
            } else {
                updateData()
            }
        }
    }

    /**
     * Unlike initData, this ignores the arguments and takes today from cal, which the caller has
     * just reset.
     */
    private fun reInitData() {
        mRecordList = ArrayList()
        //获取当前时间
        cYear = cal[Calendar.YEAR]
        cMonth = cal[Calendar.MONTH] + 1
        cDay = cal[Calendar.DAY_OF_MONTH]
        updateData()
    }

    /**
     * Also fires for the event this fragment posts itself from the start button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventStartEndRecordAdd) {
        updateStartTime()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventStartTimeSet(event: EventStartTimeSet) {
        if (isInit)
            updateStartTime()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimelineConfigChange(event: EventTimeLineConfig) {
        if (isInit) {
            when (event.type) {
                0, 1 -> updateData()
                2 -> {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_bottom).visibility =
                        if (pm.timelineShowBottomEntry) View.VISIBLE else View.GONE
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimelineTypeChange(event: EventTimelineTypeChange) {
        if (isInit) {
            timeLineType = pm.timeLineType
            updateContent()
        }
    }

    /**
     * Shares the selected day, with the month 1-based.
     */
    fun share() {
        TimeLineShareActivity.start(requireContext(), year, month, day)
    }

    companion object {

        /**
         * month is expected 1-based, since initData hands it to Calendar as month - 1. A lazy-load
         * flag is written under its own key alongside the date.
         */
        fun newInstance(
            year: Int,
            month: Int,
            day: Int
        ): TimeLineFragment {
            val args = Bundle()
            args.putBoolean("intent_boolean_lazyLoad", false)
            args.putInt("year", year)
            args.putInt("month", month)
            args.putInt("day", day)
            val fragment = TimeLineFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
