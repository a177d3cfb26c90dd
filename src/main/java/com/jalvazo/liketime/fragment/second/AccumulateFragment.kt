/*
 * Shows how much time each record type took over a selected year, month, week or day, as a pie
 * chart and a checkable list below it. The mutable Calendar `cal` holds the selected date.
 * `updateData` derives the period fields from it, labels the navigation row and calls `getData`.
 * That query runs on a worker thread through `initResultData` and `getPieData`, and the result is
 * applied to the chart and list on the main thread. Checking or unchecking list rows rebuilds the
 * chart from the cached list without a new query. `initView()` must run before any load, because
 * results are written into `items`, the provider and the adapter it creates.
 */
package com.jalvazo.liketime.fragment.second

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.TimeEntry
import com.jalvazo.liketime.bean.TimePieEntry
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventAcccumulateTypeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.TimeEntryMultiCheckProvider
import com.jalvazo.liketime.receiver.AccumulateTypeChangeBroadcastReceiver
import com.jalvazo.liketime.receiver.AnalysisBroadcastReceiver
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver
import com.jalvazo.liketime.result.AccumlateResultData
import com.jalvazo.liketime.ui.MonthDayRecordListActivity
import com.jalvazo.liketime.ui.NewAnalysisActivity
import com.jalvazo.liketime.ui.RecordListActivity
import com.jalvazo.liketime.ui.WeekDayRecordListActivity
import com.jalvazo.liketime.ui.YearMonthRecordListActivity
import com.jalvazo.liketime.ui.share.AccumlateShareActivity
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.formater.TimeValueFormatter
import com.jalvazo.liketime.view.AutofitTextView
import com.jalvazo.liketime.view.viewflipper.FlippingImageView
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper
import com.eldalin.base.extentions.Log
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.Serializable
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own click listener for the navigation row and its own slice-selection listener for
 * the pie chart.
 */
class AccumulateFragment : BaseFragment(), View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Lazy because `requireContext()` needs an attached fragment. The first read happens in
     * `onCreate`.
     */
    val pm by lazy { PreferenceManager(requireContext()) }
    /**
     * `year`, `month` and `day` are the selected date, copied from `cal` on every `updateData`.
     * `month` is 1-based.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * The `s*` and `e*` fields are the Monday and Sunday of the selected week. They are recomputed
     * only in week mode and otherwise keep their last values.
     */
    private var sYear = 0
    private var sMonth = 0
    private var sDay = 0
    private var eYear = 0
    private var eMonth = 0
    private var eDay = 0
    /**
     * Week number of `cal`, set only in week mode. It is used for the navigation labels and passed
     * on to the week screens.
     */
    private var weekOfYear = 0
    /**
     * Today's date, taken from `cal` in `initData`. It hides the "next" control at the current
     * period, and `onResumeLazy` uses `cDay` to notice that the day has changed.
     */
    private var cYear = 0
    private var cMonth = 0
    private var cDay = 0
    private var cWeekOfYear = 0
    /**
     * Navigation adds to this instance in place. A mode change or a new day replaces it with the
     * current time.
     */
    private var cal: Calendar = Calendar.getInstance()
    /**
     * The last loaded accumulation list, including the synthetic typeId -1 entry.
     * `updateRecordTypeChange` and the analysis broadcast reuse it.
     */
    private var recordAccumlateList: List<RecordAccumulate>? = null
    /**
     * Sum of the minutes actually drawn in the chart, so checked types are left out. It is the
     * denominator of the percentage shown in the center.
     */
    private var totalMinutes = 0
    private var realTotalMinutes = 0//实际需要显示时间，没有记录的时间也要算上
    /**
     * Kept in the same order as the list rows, so adapter positions and `currentSelected` index
     * straight into it.
     */
    private var recordTypeList: List<RecordType> = ArrayList()
    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null
    private var accumulateTypeChangeBroadcastReceiver: AccumulateTypeChangeBroadcastReceiver? = null
    private var analysisBroadcastReceiver: AnalysisBroadcastReceiver? = null
    /**
     * True from the end of `initView()` until `onDestroyView`. Receivers and events check it so
     * they never touch a view that does not exist.
     */
    var isInit = false
    private var items: Items? = null
    private var mAdapter: MultiTypeAdapter? = null
    private var timeEntryMultiCheckProvider: TimeEntryMultiCheckProvider? = null
    /**
     * Maps typeId to the rows the user has checked. Checked types are left out of the chart and
     * its total. After the first load it also holds key -1 for the unrecorded entry.
     */
    private var exportRecordTypes: HashMap<Long, TimeEntry> = HashMap()
    /**
     * Created in `onCreate` and disposed in `onDestroy`. The `!!` uses in both subscribers depend
     * on that order.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var loadDisposable: Disposable? = null
    /**
     * Index into `recordTypeList` of the last tapped slice. It is reset to 0 on every load, and
     * tapping the center opens details for it.
     */
    private var currentSelected = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_accumulate
    }

    /**
     * EventBus registration is guarded because `onDestroyView` does not unregister, so a recreated
     * view would otherwise register twice.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // The views and adapter must exist before `initData` starts the first load.
        initView()
        initData()
    }

    /**
     * Snapshots today from `cal` and then reloads. It runs at start and from `onResumeLazy` after
     * the date changes.
     */
    fun initData() {
        cYear = cal.get(Calendar.YEAR)
        cMonth = cal.get(Calendar.MONTH) + 1
        cDay = cal.get(Calendar.DATE)
        cWeekOfYear = cal.get(Calendar.WEEK_OF_YEAR)
        updateData()
    }

    fun initView() {
        requireView().findViewById<TextView>(R.id.tv_pre_month).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_next_month).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_center).setOnClickListener(this)
        // Configures the chart as a ring with no description, legend or slice labels. Rotation is
        // off. The hole radius is 58 and the translucent band reaches 61. Selecting a slice calls
        // back into `onValueSelected`.
        requireView().findViewById<PieChart>(R.id.chart1).getDescription().setEnabled(false)
        requireView().findViewById<PieChart>(R.id.chart1)
            .setExtraOffsets(5f, 10f, 5f, 5f)
        requireView().findViewById<PieChart>(R.id.chart1).setDragDecelerationFrictionCoef(0.95f)
        requireView().findViewById<PieChart>(R.id.chart1).setDrawHoleEnabled(true)
        requireView().findViewById<PieChart>(R.id.chart1).setHoleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart1).setTransparentCircleColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart1).setTransparentCircleAlpha(110)
        requireView().findViewById<PieChart>(R.id.chart1).setHoleRadius(58f)
        requireView().findViewById<PieChart>(R.id.chart1).setTransparentCircleRadius(61f)
        requireView().findViewById<PieChart>(R.id.chart1).setDrawCenterText(true)
        requireView().findViewById<PieChart>(R.id.chart1).setUsePercentValues(false)
        requireView().findViewById<PieChart>(R.id.chart1).setRotationEnabled(false)
        requireView().findViewById<PieChart>(R.id.chart1).animateY(1000, Easing.EaseInOutQuad)
        requireView().findViewById<PieChart>(R.id.chart1).setOnChartValueSelectedListener(this)
        requireView().findViewById<PieChart>(R.id.chart1).setEntryLabelColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart1).setEntryLabelTextSize(12f)
        requireView().findViewById<PieChart>(R.id.chart1).legend.isEnabled = false
        requireView().findViewById<PieChart>(R.id.chart1).setDrawEntryLabels(false)
        timeEntryMultiCheckProvider = TimeEntryMultiCheckProvider(requireActivity())
        // Checking and unchecking a row both take the provider's current checked map and rebuild
        // the chart. A row click opens the detail screen for that row.
        timeEntryMultiCheckProvider?.let {
            it.setOnItemSelectLisener(object : TimeEntryMultiCheckProvider.OnItemSelectLisener {
                override fun onSelect() {
                    exportRecordTypes = it.getmCheckedItems()
                    updateRecordTypeChange()
                }

                override fun onCancelSelect() {
                    exportRecordTypes = it.getmCheckedItems()
                    updateRecordTypeChange()
                }

                override fun onItemClick(position: Int) {
                    jumpToNext(position)
                }
            })
        }
        // `items` is handed to the adapter once. Later loads clear and refill this same list and
        // then notify the adapter.
        mAdapter = MultiTypeAdapter().apply {
            this@AccumulateFragment.timeEntryMultiCheckProvider?.let {
                register(
                    TimeEntry::class.java,
                    it
                )
            }
            this@AccumulateFragment.items = Items()
            this@AccumulateFragment.items?.let { setItems(it) }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_time_entry).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            // Row spacing is 6dp, converted to pixels for the current screen density.
            addItemDecoration(
                ListSpacingItemDecoration(
                    DensityUtils.dp2px(
                        requireActivity(),
                        6f
                    ).toInt()
                )
            )
            adapter = mAdapter
        }
        // Set last, so receivers that fire during setup do not trigger a load against unfinished
        // views.
        isInit = true
    }

    /**
     * The center area opens details for the selected slice. The side labels move one period back
     * or forward.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_center -> {
                jumpToNext(currentSelected)
            }
            R.id.tv_pre_month -> {
                preViewClick()
            }
            R.id.tv_next_month -> {
                nextViewClick()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are registered against the activity here and removed in `onDestroy`, so they
        // outlive view recreation. `isInit` gates their work.
        registerBroadcast()
        accumulateType = pm.accumulateType
        compositeDisposable = CompositeDisposable()
    }

    /**
     * Disposing the composite drops results still in flight, so no `onNext` reaches a destroyed
     * fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        recordChangeBroadReceiver?.let { requireActivity().unregisterReceiver(it) }
        accumulateTypeChangeBroadcastReceiver?.let { requireActivity().unregisterReceiver(it) }
        analysisBroadcastReceiver?.let { requireActivity().unregisterReceiver(it) }
        compositeDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Marks the view as gone so callbacks that arrive before a new view exists do nothing.
        isInit = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (isInit) {
            onResumeLazy()
        }
    }

    /**
     * Only the day-of-month is compared with `cDay`. When it differs, `cal` is reset to now, so
     * the screen returns to the current period and today is snapshotted again.
     */
    private fun onResumeLazy() {
        if (isInit) {
            val calendar = Calendar.getInstance()
            val d = calendar[Calendar.DATE]
            if (d != cDay) {
                cal = calendar
                initData()
            }
        }
    }

    /**
     * 中央View的数据更新
     *
     * @param entry 选中的值
     */
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        // Finds the slice's type in `recordTypeList` by typeId. If no type matches,
        // `currentSelected` keeps its old value.
        if (entry is TimePieEntry) {
            val recordType = entry.recordType
            var i = 0
            val n = recordTypeList.size
            while (i < n) {
                if (recordType.typeId == recordTypeList[i].typeId) {
                    currentSelected = i
                }
                i++
            }
            centerViewUpdate(entry)
        }
    }

    /**
     * Leaves the center text showing the last selection.
     */
    override fun onNothingSelected() {}

    /**
     * True until a load succeeds. While true, a load shows the loading page and the unrecorded
     * entry starts checked. A failed load sets it back to true. `getPieData` reads it on the
     * worker thread.
     */
    private var isFirstLoad = true

    /**
     * Shows the slice's type name plus "time\npercent" in the type's color. For example, 90
     * minutes out of a drawn total of 360 gives the share of 90 over 360, because `totalMinutes`
     * leaves out checked types.
     */
    private fun centerViewUpdate(value: TimePieEntry) {
        requireView().findViewById<AutofitTextView>(R.id.tv_center).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_percent).visibility = View.VISIBLE
        requireView().findViewById<AutofitTextView>(R.id.tv_center).text =
            value.recordType.typeName
        requireView().findViewById<AutofitTextView>(R.id.tv_center)
            .setTextColor(value.recordType.typeColor)
        val time = StringUtils.getHourMiniteString(value.value.toInt())
        val percent = StringUtils.getPercent(totalMinutes, value.value.toInt())
        requireView().findViewById<TextView>(R.id.tv_percent).text =
            "$time\n$percent"
        requireView().findViewById<TextView>(R.id.tv_percent)
            .setTextColor(value.recordType.typeColor)
    }

    private var accumulateType = 0

    /**
     * Flipper child 1 is the loading page, child 0 is the chart and list, and child 2 is shown
     * when the period has no records.
     */
    private fun getData() {
        currentSelected = 0
        if (isFirstLoad) {
            requireView().findViewById<MyViewFlipper>(R.id.vf_container).displayedChild = 1
            requireView().findViewById<FlippingImageView>(R.id.iv_loading).startAnimation()
        }
        // `isSuccess` starts false and only `getPieData` sets it true. If the worker throws,
        // `onError` only logs, and the flipper stays as it was.
        Observable.create(ObservableOnSubscribe<AccumlateResultData> { e ->
            val resultData = AccumlateResultData()
            resultData.isSuccess = false
            initResultData(resultData)
            e.onNext(resultData)
            e.onComplete()
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<AccumlateResultData> {
            override fun onSubscribe(d: Disposable) {
                // A newer load disposes the one before it, so an older period's result cannot
                // arrive last.
                loadDisposable?.let { compositeDisposable!!.remove(it) }
                loadDisposable = d
                compositeDisposable!!.add(d)
            }

            override fun onNext(resultData: AccumlateResultData) {
                if (resultData.isSuccess) {
                    totalMinutes = resultData.totalMinites
                    recordAccumlateList = resultData.recordAccumlateList
                    recordTypeList = resultData.recordTypeList
                    setPieData(resultData)
                    requireView().findViewById<AutofitTextView>(R.id.tv_center).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_percent).visibility = View.GONE
                    items!!.clear()
                    items!!.addAll(resultData.timePieEntries)
                    // On the first successful load, the last entry (the -1 row appended by
                    // `initResultData`) is stored under key -1. That keeps unrecorded time
                    // excluded in later rebuilds, and the provider shows the row as checked.
                    if (isFirstLoad && resultData.timePieEntries.size > 0) {
                        exportRecordTypes[-1L] =
                            resultData.timePieEntries[resultData.timePieEntries.size - 1]
                        timeEntryMultiCheckProvider!!.setCheckedItems(exportRecordTypes)
                    }
                    // The provider gets the drawn total so each row can show its share.
                    timeEntryMultiCheckProvider!!.setTotalMinites(resultData.totalMinites)
                    mAdapter!!.notifyDataSetChanged()
                    requireView().findViewById<MyViewFlipper>(R.id.vf_container).displayedChild = 0
                    isFirstLoad = false
                } else {
                    // An empty period shows child 2 and re-arms the first-load behavior for the
                    // next success.
                    requireView().findViewById<MyViewFlipper>(R.id.vf_container).displayedChild = 2
                    isFirstLoad = true
                }
            }

            override fun onError(e: Throwable) {
                Log.loge(e)
            }

            override fun onComplete() {}
        })
    }

    /**
     * Runs on the worker thread. It picks the query by mode: 0 year, 1 month, 2 week (the Monday
     * to Sunday bounds) and 3 day. In day mode, when sleep is to be told apart, it uses the
     * overload that takes the sleep record type.
     */
    private fun initResultData(resultData: AccumlateResultData) {
        when (accumulateType) {
            0 -> {
                resultData.recordAccumlateList = DBManager.getInstance().getYearAccumulation(year)
            }
            1 -> {
                resultData.recordAccumlateList =
                    DBManager.getInstance().getMonthAccumulation(year, month)
            }
            2 -> {
                resultData.recordAccumlateList = DBManager.getInstance()
                    .getWeekAccumulation(sYear, sMonth, sDay, eYear, eMonth, eDay)
            }
            3 -> {
                if (pm.needDistinguishSleep) {
                    resultData.recordAccumlateList =
                        DBManager.getInstance().getDayAccumulation(pm.sleepRecordTypeId, year, month, day)
                } else {
                    resultData.recordAccumlateList =
                        DBManager.getInstance().getDayAccumulation(year, month, day)
                }
            }
            else -> {
            }
        }
        var recordTotalMinutes = 0
        //统计已记录的总时长，用于计算无记录的时长
        if (accumulateType == 3 && pm.needDistinguishSleep) {
            // 区分睡眠时，按该日时间线上的记录累计时长
            for (record in DBManager.getInstance().getTimeLineRecord(year, month, day)) {
                recordTotalMinutes += record.intervalMinites
            }
        } else {
            // For example, day mode with recorded totals of 300 and 700 gives 1000. The unrecorded
            // entry below then gets 1440 - 1000 = 440.
            for (recordAccumulate in resultData.recordAccumlateList) {
                recordTotalMinutes += recordAccumulate.totalMinites
            }
        }
        // Length of the whole period in minutes. A year is 525600 (366 days in a leap year), a
        // 30-day month is 43200, and February uses cal's actual maximum of 28 or 29. A
        // week is 10080 and a day is 1440. Any other mode reuses the previous totalMinutes.
        realTotalMinutes = when (accumulateType) {
            // The period length comes from `cal`, the selected date, not from today.
            0 -> 60 * 24 * cal.getActualMaximum(Calendar.DAY_OF_YEAR)
            1 -> 60 * 24 * cal.getActualMaximum(Calendar.DATE)
            2 -> 60 * 24 * 7
            3 -> 60 * 24
            else -> totalMinutes
        }
        // Only a non-empty period gets the -1 entry, so an empty period stays empty and
        // `getPieData` reports failure. The value is clamped at 0. For example, a week with 11000
        // recorded minutes gives 0, not -920.
        if (resultData.recordAccumlateList.size > 0) {
            val recordAccumulate = RecordAccumulate()
            recordAccumulate.typeId = -1
            if (realTotalMinutes > recordTotalMinutes) {
                recordAccumulate.totalMinites = realTotalMinutes - recordTotalMinutes
            } else {
                recordAccumulate.totalMinites = 0
            }
            resultData.recordAccumlateList.add(recordAccumulate)
        }
        getPieData(resultData)
    }

    /**
     * Rebuilds the chart data and list rows from `recordAccumlateList`, clearing all outputs
     * first. An empty list means failure. Every entry whose type resolves adds one row and one
     * entry in `recordTypeList`, in the same order. An entry whose type lookup returns null is
     * skipped in both. For example, on first load A = 300, B = 200 and unrecorded = 940 give
     * slices A and B with a total of 500, and the unrecorded row appears checked.
     */
    private fun getPieData(resultData: AccumlateResultData) {
        resultData.recordTypeList.clear()
        resultData.timePieEntries.clear()
        resultData.totalMinites = 0
        if (resultData.recordAccumlateList.size <= 0) {
            resultData.isSuccess = false
            return
        }
        resultData.entries.clear()
        resultData.entryColors.clear()
        for (i in resultData.recordAccumlateList.indices) {
            val recordAccumulate = resultData.recordAccumlateList[i]
            val recordtype =
                if (recordAccumulate.typeId != -1L) {
                    DBManager.getInstance().findRecordTypeById(recordAccumulate.typeId)
                } else {
                    // The synthetic type for the -1 entry, with a fixed color. Its name is the
                    // label shown for unrecorded time.
                    RecordType(
                        -1,
                        "未记录",
                        -0x414142,
                        1,
                        "",
                        "0"
                    )
                }
            if (null != recordtype) {
                resultData.recordTypeList.add(recordtype)
                val timeEntry = TimeEntry(recordtype, recordAccumulate.totalMinites)
                // A type in `exportRecordTypes` is checked, so it gets a row but no slice and adds
                // nothing to the total.
                if (!exportRecordTypes.containsKey(recordAccumulate.typeId)) {
                    if (isFirstLoad && recordAccumulate.typeId == -1L) {
                        timeEntry.isCheck = true
                    } else {
                        resultData.totalMinites += recordAccumulate.totalMinites
                        resultData.entries.add(
                            TimePieEntry(
                                recordtype,
                                recordAccumulate.totalMinites.toFloat(),
                                recordtype.typeName
                            )
                        )
                        resultData.entryColors.add(recordtype.typeColor)
                        timeEntry.isCheck = false
                    }
                } else {
                    timeEntry.isCheck = true
                }
                resultData.timePieEntries.add(timeEntry)
            }
        }
        resultData.isSuccess = true
    }

    /**
     * The record-change action reloads the same period. The type-change action first resets `cal`
     * to now. The analysis action opens `NewAnalysisActivity` with the current lists and the
     * period fields of the current mode. Day mode sends only the mode.
     */
    private fun registerBroadcast() {
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver {
            if (isInit) {
                updateData()
            }
        }
        requireActivity().registerReceiver(
            recordChangeBroadReceiver,
            IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")
        )
        accumulateTypeChangeBroadcastReceiver = AccumulateTypeChangeBroadcastReceiver {
            if (isInit) {
                //如果切换了统计模式，就更新时间并且获取最新数据
                cal = Calendar.getInstance()
                updateData()
            }
        }
        requireActivity().registerReceiver(
            accumulateTypeChangeBroadcastReceiver,
            IntentFilter("com.linsen.itime.BROADCAST_ACTION_ACCUMULATE_TYPE_CHANGE")
        )
        analysisBroadcastReceiver = AnalysisBroadcastReceiver {
            val bundle = Bundle().apply {
                // Both lists are cast to `Serializable`. The second cast throws if the runtime
                // list type is not serializable.
                putSerializable("recordAccumlateList", recordAccumlateList as Serializable?)
                putSerializable("recordTypeList", recordTypeList as Serializable)
                putInt("accumulateType", accumulateType)
                when (accumulateType) {
                    0 -> {
                        putInt("year", year)
                    }
                    1 -> {
                        putInt("year", year)
                        putInt("month", month)
                    }
                    2 -> {
                        putInt("year", year)
                        putInt("sYear", sYear)
                        putInt("sMonth", sMonth)
                        putInt("sDay", sDay)
                        putInt("eYear", eYear)
                        putInt("eMonth", eMonth)
                        putInt("eDay", eDay)
                        putInt("weekOfYear", weekOfYear)
                    }
                    else -> {}
                }
            }
            IntentUtil.startActivity(requireActivity(), NewAnalysisActivity::class.java, bundle)
        }
        requireActivity().registerReceiver(
            analysisBroadcastReceiver,
            IntentFilter("com.linsen.itime.BROADCAST_ACTION_ANALYSIS")
        )
    }

    /**
     * `entryColors` must stay parallel to `entries`, because slice i takes color i. The value
     * formatter gets the drawn total. `highlightValues(null)` clears the previous selection, to
     * match the center text the callers hide.
     */
    private fun setPieData(resultData: AccumlateResultData) {
        val dataSet = PieDataSet(resultData.entries, "")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 1f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 2f
        dataSet.colors = resultData.entryColors
        val data = PieData(dataSet)
        data.setValueFormatter(TimeValueFormatter(resultData.totalMinites))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        requireView().findViewById<PieChart>(R.id.chart1).let {
            it
                .data = data
            it
                .highlightValues(null)
            it
                .invalidate()
        }
    }


    /**
     * Reads the mode again from preferences, so a mode change picked up here also changes the
     * labels. In each mode it hides "next" when the selection is the current period, so navigation
     * cannot go past it.
     */
    private fun updateData() {
        accumulateType = pm.accumulateType
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH] + 1
        day = cal[Calendar.DATE]
        // The date range line is hidden here and shown again only in week mode.
        requireView().findViewById<TextView>(R.id.tv_time_scope).visibility = View.GONE
        when (accumulateType) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_current_month).text = "" + year
                requireView().findViewById<TextView>(R.id.tv_pre_month).text = "" + (year - 1)
                requireView().findViewById<TextView>(R.id.tv_next_month).text = "" + (year + 1)
                if (cYear == year) {
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility =
                        View.VISIBLE
                }
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_current_month).text =
                    StringUtils.makeYearMonthString(year, month, 0)
                requireView().findViewById<TextView>(R.id.tv_pre_month).text =
                    StringUtils.makePreOrNextMonthString(year, month, -1)
                requireView().findViewById<TextView>(R.id.tv_next_month).text =
                    StringUtils.makePreOrNextMonthString(year, month, 1)
                if (cYear == year && cMonth == month) {
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility =
                        View.VISIBLE
                }
            }
            2 -> {
                weekOfYear = cal[Calendar.WEEK_OF_YEAR]
                // The week starts on Monday. Sunday (DAY_OF_WEEK 1) steps back 6 days. Any other
                // day steps by MONDAY minus its own value, so Wednesday (4) steps back 2. The end
                // of the week is the start plus 6.
                val start = cal.clone() as Calendar
                if (cal[Calendar.DAY_OF_WEEK] == 1) { //周日
                    start.add(Calendar.DATE, -6) //回退到周一
                } else {
                    start.add(
                        Calendar.DATE,
                        Calendar.MONDAY - cal[Calendar.DAY_OF_WEEK]
                    )
                }
                sYear = start[Calendar.YEAR]
                sMonth = start[Calendar.MONTH] + 1
                sDay = start[Calendar.DATE]
                start.add(Calendar.DATE, 6)
                eYear = start[Calendar.YEAR]
                eMonth = start[Calendar.MONTH] + 1
                eDay = start[Calendar.DATE]
                requireView().findViewById<TextView>(R.id.tv_pre_month).text =
                    "" + (weekOfYear - 1) + "周"
                requireView().findViewById<TextView>(R.id.tv_next_month).text =
                    "" + (weekOfYear + 1) + "周"
                // This compares `cal`'s calendar year and week number with today's.
                if (cYear == year && cWeekOfYear == weekOfYear) {
                    requireView().findViewById<TextView>(R.id.tv_current_month).text = "本周"
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_current_month).text =
                        weekOfYear.toString() + "周"
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility =
                        View.VISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_time_scope).text =
                    StringUtils.makeDateString(sYear, sMonth, sDay) + "至" + StringUtils.makeDateString(eYear, eMonth, eDay)
                requireView().findViewById<TextView>(R.id.tv_time_scope).visibility = View.VISIBLE
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_pre_month).text = "前一天"
                requireView().findViewById<TextView>(R.id.tv_next_month).text = "后一天"
                if (cYear == year && cMonth == month && cDay == day) {
                    requireView().findViewById<TextView>(R.id.tv_current_month).text = "今天"
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tv_current_month).text =
                        StringUtils.makeMonthDayString(month, day)
                    requireView().findViewById<TextView>(R.id.tv_next_month).visibility =
                        View.VISIBLE
                }
            }
        }
        getData()
    }

    /**
     * Delivered on the main thread. It does the same as the type-change broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccumulateTypeChange(eventAcccumulateTypeChange: EventAcccumulateTypeChange) {
        if (isInit) {
            cal = Calendar.getInstance()
            updateData()
        }
    }

    /**
     * Reuses the cached list, which already holds the -1 entry, so no new database query is made.
     * The subscription is not tracked by `loadDisposable`. It leaves the flipper and `isFirstLoad`
     * unchanged.
     */
    private fun updateRecordTypeChange() {
        Observable.create(ObservableOnSubscribe<AccumlateResultData> { e ->
            val resultData = AccumlateResultData()
            resultData.recordAccumlateList = recordAccumlateList
            getPieData(resultData)
            e.onNext(resultData)
            e.onComplete()
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<AccumlateResultData> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable!!.add(d)
            }

            override fun onNext(resultData: AccumlateResultData) {
                if (resultData.isSuccess) {
                    totalMinutes = resultData.totalMinites
                    recordAccumlateList = resultData.recordAccumlateList
                    recordTypeList = resultData.recordTypeList
                    setPieData(resultData)
                    requireView().findViewById<AutofitTextView>(R.id.tv_center).visibility =
                        View.GONE
                    requireView().findViewById<TextView>(R.id.tv_percent).visibility = View.GONE
                    items!!.clear()
                    items!!.addAll(resultData.timePieEntries)
                    timeEntryMultiCheckProvider!!.setTotalMinites(resultData.totalMinites)
                    mAdapter!!.notifyDataSetChanged()
                }
            }

            override fun onError(e: Throwable) {
                Log.loge(e)
            }

            override fun onComplete() {}
        })
    }

    /**
     * `position` indexes `recordTypeList`, which matches the list order. The unrecorded entry (-1)
     * opens nothing. Each mode opens its own list screen with the period fields it needs.
     */
    fun jumpToNext(position: Int) {
        if (recordTypeList[position].typeId != -1L) {
            when (accumulateType) {
                3 -> {
                    val dayHistoryBundle = Bundle()
                    dayHistoryBundle.putInt("year", year)
                    dayHistoryBundle.putInt("month", month)
                    dayHistoryBundle.putInt("day", day)
                    dayHistoryBundle.putLong("typeId", recordTypeList[position].typeId)
                    IntentUtil.startActivity(
                        requireContext(),
                        RecordListActivity::class.java,
                        dayHistoryBundle
                    )
                }
                1 -> {
                    val monthHistoryBundle = Bundle()
                    monthHistoryBundle.putInt("year", year)
                    monthHistoryBundle.putInt("month", month)
                    monthHistoryBundle.putLong("typeId", recordTypeList[position].typeId)
                    IntentUtil.startActivity(
                        requireContext(),
                        MonthDayRecordListActivity::class.java,
                        monthHistoryBundle
                    )
                }
                2 -> {
                    val weekHistoryBundle = Bundle()
                    weekHistoryBundle.putInt("year", year)
                    weekHistoryBundle.putInt("sYear", sYear)
                    weekHistoryBundle.putInt("sMonth", sMonth)
                    weekHistoryBundle.putInt("sDay", sDay)
                    weekHistoryBundle.putInt("eYear", eYear)
                    weekHistoryBundle.putInt("eMonth", eMonth)
                    weekHistoryBundle.putInt("eDay", eDay)
                    weekHistoryBundle.putInt("weekOfYear", weekOfYear)
                    weekHistoryBundle.putLong("typeId", recordTypeList[position].typeId)
                    IntentUtil.startActivity(
                        requireContext(),
                        WeekDayRecordListActivity::class.java,
                        weekHistoryBundle
                    )
                }
                0 -> {
                    val yearHistoryBundle = Bundle()
                    yearHistoryBundle.putInt("year", year)
                    yearHistoryBundle.putLong("typeId", recordTypeList[position].typeId)
                    IntentUtil.startActivity(
                        requireContext(),
                        YearMonthRecordListActivity::class.java,
                        yearHistoryBundle
                    )
                }
            }
        }
    }

    /**
     * Moves `cal` one period forward. Moving by a month clamps the day, so Jan 31 becomes the last
     * day of February.
     */
    private fun nextViewClick() {
        when (accumulateType) {
            0 -> cal.add(Calendar.YEAR, 1)
            1 -> cal.add(Calendar.MONTH, 1)
            2 -> cal.add(Calendar.DATE, 7)
            3 -> cal.add(Calendar.DATE, 1)
        }
        updateData()
    }

    /**
     * Mirrors `nextViewClick` backwards, with the same clamping when moving by a month.
     */
    private fun preViewClick() {
        when (accumulateType) {
            0 -> cal.add(Calendar.YEAR, -1)
            1 -> cal.add(Calendar.MONTH, -1)
            2 -> cal.add(Calendar.DATE, -7)
            3 -> cal.add(Calendar.DATE, -1)
        }
        updateData()
    }

    fun share() {
        // Always sends `year`, `month` and `day`, whatever the mode.
        AccumlateShareActivity.start(requireActivity(), year, month, day)
    }

    companion object {
        fun newInstance(): AccumulateFragment {
            val args = Bundle()
            // Stores `intent_boolean_lazyLoad` as false in the fragment's arguments.
            args.putBoolean("intent_boolean_lazyLoad", false)
            val fragment = AccumulateFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
