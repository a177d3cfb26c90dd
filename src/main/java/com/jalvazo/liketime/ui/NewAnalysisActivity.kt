/*
 * Shows time-tracking statistics for a chosen date range: a horizontal row of record types, a list
 * of per-type totals, and a line chart of daily minutes for the selected type. initViews sets up
 * the adapters and a default range ending today, and then initData queries DBManager on a single
 * background scheduler. The query fills shared fields, and the main-thread observer pushes those
 * fields into the adapters and the chart. The needLoadAll flag decides whether a load rebuilds the
 * type row and totals list (first load or a new range) or only redraws the chart (a new type
 * picked). The share button captures the layout as a JPG and sends it to a chooser, once storage
 * permission is granted.
 */
package com.jalvazo.liketime.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.HabitStatisticTypeBean
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.RecordAnalysisProvider
import com.jalvazo.liketime.provider.RecordTypeSingleCheckProvider
import com.jalvazo.liketime.utils.HabitDateHelper
import com.jalvazo.liketime.utils.StatisticesTypeChooseUtils
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.utils.formater.RecordMonthXFormater
import com.jalvazo.liketime.utils.formater.RecordWeekXFormater
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NewAnalysisActivity : BaseFragmentActivity() {
    /**
     * Created lazily on first access; initData reads it on the background thread to decide whether
     * sleep records are corrected.
     */
    val pm: PreferenceManager by lazy { PreferenceManager(this@NewAnalysisActivity) }
    /**
     * Holds the subscription of the current load; initData clears it first, which disposes a load
     * still in progress so its result never reaches the views.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Index into mRecordTypeList of the charted type; a full reload resets it to 0, and a tap on a
     * type sets it.
     */
    private var cPosition = 0
    /**
     * Sum of the charted type's daily minutes over the range, used for the total and the daily
     * average text.
     */
    private var totalNum = 0
    private var maxValue = 0
    /**
     * Id of the type whose daily values are charted; it stays -1 until the first full load picks
     * the first listed type.
     */
    private var checkTypeId = -1L
    var mHabitStatisticTypeBean: HabitStatisticTypeBean? = null
    /**
     * Passed back to the chooser dialog, with the two positions below, so the dialog reopens on
     * the current choice.
     */
    internal var currentStatisticType = 0

    /**按月统计，选中的月份**/
    internal var currentMonthPosition = -1

    /**按周统计，选中的周**/
    internal var currentWeekPosition = -1

    private lateinit var rvRecordTypes: RecyclerView
    private var daySpace = 7
    private lateinit var statisticAdapter: MultiTypeAdapter
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var items: Items

    private lateinit var lineChart: LineChart
    private val mRecordTypeList: ArrayList<RecordType> = ArrayList()

    /**
     * True for the first load and after a range change. Selecting another type leaves it false, so
     * only the chart and its totals are rebuilt.
     */
    internal var needLoadAll = true

    private var lineData: LineData? = null

    private lateinit var statisticItems: Items

    private lateinit var rvStatistic: RecyclerView

    /**
     * Per-type totals for the range; when it is empty, the share button only shows a toast.
     */
    private var recordAccumulateList: List<RecordAccumulate> = ArrayList()

    private lateinit var recordTypeProvider: RecordTypeSingleCheckProvider

    /**
     * Sum of totalMinites over every entry of recordAccumulateList, passed to recordProvider
     * together with maxValue.
     */
    private var totalValue = 0

    internal lateinit var tvStatisticType: TextView
    private lateinit var tvTotal: TextView

    private lateinit var recordProvider: RecordAnalysisProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_analysis)
        compositeDisposable = CompositeDisposable()
        initViews()
        initEvents()
        initData()
        initTopBar()
    }

    /**
     * The top margin equals the status bar height, so the title bar is drawn below it. The left
     * action closes the screen and the right one starts sharing.
     */
    private fun initTopBar() {
        val titleView = findViewById<CommonTitleView>(R.id.title_bar)
        val lp = titleView.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = getStatusBarHeight()
        titleView.setTitle(title.toString())
        titleView.setTitleColor(R.color.black)
        titleView.setRightText("分享")
        titleView.setRightTextColor(R.color.black)
        titleView.setCLickListener({
            finish()
        }, {
            if (recordAccumulateList.isNotEmpty()) {
                grandStoragePermission()
            } else {
                toast("今日还没有记录哦~")
            }
        })
    }

    /**
     * When permission is refused, the result's shouldShowRequestPermissionRationale picks between
     * a plain toast and opening the app's permission settings with an explanation.
     */
    private fun grandStoragePermission() {
        PermissionController().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            share()
        }, {
            if (it.shouldShowRequestPermissionRationale) {
                toast("分享失败，分享截图需要获取存储权限")
            } else {
                PermissionController()
                        .openAppPermissionSetting(this@NewAnalysisActivity, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开")
            }
        })
    }

    /**
     * Tapping a point shows its minutes as hours and minutes, but only for positive values, so
     * empty days stay silent.
     */
    private fun initChart(chart: LineChart) {
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                if (e.y.toInt() > 0) {
                    toast(StringUtils.getHourMiniteString(e.y.toInt()))
                }
            }

            override fun onNothingSelected() {
            }
        })

        chart.setDrawGridBackground(false)

        // 无描述
        chart.description.isEnabled = false

        chart.setDrawBorders(true)

        val leftAxis = chart.axisLeft
        leftAxis.setEnabled(true)

        val rightAxis = chart.axisRight
        rightAxis.setEnabled(false)
        rightAxis.setDrawAxisLine(true)
        rightAxis.setDrawGridLines(true)

        val xAxis = chart.xAxis
        xAxis.setDrawAxisLine(false)
        xAxis.setDrawGridLines(true)

        // This week formatter is only the starting choice; each successful load sets the formatter
        // again according to the range type.
        xAxis.valueFormatter = RecordWeekXFormater()
        xAxis.granularity = 1f

        // Minutes are never negative, so the left axis starts at 0 and uses whole-number steps.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f
        leftAxis.setDrawTopYLabelEntry(true)

        chart.setTouchEnabled(true)

        // 设置图表拖动焦点
        chart.isDragEnabled = true
        // Only the X axis can be scaled, so users can stretch long ranges without distorting the
        // minute scale.
        chart.setScaleXEnabled(true)
        // 设置图表不可缩放Y轴
        chart.setScaleYEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false)

        val legend = chart.legend
        legend.isEnabled = false
    }

    fun initData() {

        // Fields are written on a single background thread and read in onNext on the main thread.
        // The chart data is built off the main thread and only attached in onNext.
        compositeDisposable!!.clear()
        // Runs on Schedulers.single(), so loads run one at a time in call order; because of the
        // clear above, only the latest load can deliver onNext.
        Observable.create<Boolean> { e ->
            val startCal = Calendar.getInstance()
            val endCal = Calendar.getInstance()

            /**
             * 加载起始、终止日期
             */
            startCal.time = HabitDateHelper.stringToDate(mHabitStatisticTypeBean!!.startDate)
            endCal.time = HabitDateHelper.stringToDate(mHabitStatisticTypeBean!!.endDate)
            daySpace = TodoUtils.getDaySpace(TodoUtils.SDF.format(endCal.time), TodoUtils.SDF.format(startCal.time))

            val startYear = startCal.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, and the database queries use months from 1; the daily
            // loop below applies the same +1 when matching records.
            val startMonth = startCal.get(Calendar.MONTH) + 1
            val startDay = startCal.get(Calendar.DAY_OF_MONTH)

            val endYear = endCal.get(Calendar.YEAR)
            val endMonth = endCal.get(Calendar.MONTH) + 1
            val endDay = endCal.get(Calendar.DAY_OF_MONTH)

            if (needLoadAll) {
                mRecordTypeList.clear()
                // 累计值，需要重置
                totalValue = 0
                maxValue = 0
                cPosition = 0

                recordAccumulateList = DBManager.getInstance()
                        .getWeekAccumulation(startYear, startMonth, startDay, endYear, endMonth, endDay)
                if (!recordAccumulateList.isEmpty()) {
                    // The first entry's totalMinites becomes maxValue, while totalValue sums every
                    // entry's minutes.
                    maxValue = recordAccumulateList[0].totalMinites
                    for (i in recordAccumulateList.indices) {
                        totalValue += recordAccumulateList[i].totalMinites
                    }
                }

                //获取全部时间的记录类型
                val types = DBManager.getInstance().recordTypes

                // 加入有效的记录类型
                for (i in recordAccumulateList.indices) {
                    // The outer loop keeps the order of recordAccumulateList, so the type row
                    // lists types in the same order as the totals list below the chart.
                    for (j in types.indices) {
                        if (recordAccumulateList[i].typeId == types[j].typeId) {
                            mRecordTypeList.add(types[j])
                        }
                    }
                }

                // 当全局时间内没有记录时，将全部类型都展示
                if (mRecordTypeList.size == 0) {
                    mRecordTypeList.addAll(types)
                }

                if (mRecordTypeList.size > 0) {
                    // Selecting the first type here matches cPosition, which was reset to 0 above.
                    checkTypeId = mRecordTypeList[0].typeId
                }
            }


            // Fetches daily totals for checkTypeId only; on a type tap this is the only query that
            // runs.
            val recordList = DBManager.getInstance()
                    .getWeekDayAccumulation(startYear, startMonth, startDay, endYear, endMonth, endDay, checkTypeId)

            /***对修正的睡眠数据进行处理*/
            if (recordList.size != 0 && pm.needDistinguishSleep) {
                for (recordAccumulate in recordList) {
                    DBManager.getInstance().getCorrectDayAccumulate(recordAccumulate
                            ,pm.sleepRecordTypeId)
                }
            }

            var xValue = 1
            // For range types 0 and 2, the first x comes from the start weekday, with DAY_OF_WEEK
            // - 1 giving Monday 1 and Sunday 0. Monday keeps 1 and every other day is shifted down
            // by 7. A Wednesday start (4 → 3 → -4) therefore puts the first point at x = -4, and a
            // Sunday start puts it at -7. Other types start at x = 1.
            if (mHabitStatisticTypeBean!!.type == 0 || mHabitStatisticTypeBean!!.type == 2) {
                xValue = startCal.get(Calendar.DAY_OF_WEEK) - 1
                if (xValue == 1) {
                } else {
                    xValue -= 7
                }
            }

            val values = ArrayList<Entry>()
            // Each day takes the minutes of the record with the same date, or 0 when none matches.
            // startCal is advanced here, so after the loop it no longer holds the start date.
            for (i in 0..daySpace) {
                val year = startCal.get(Calendar.YEAR)
                val month = startCal.get(Calendar.MONTH)
                val day = startCal.get(Calendar.DAY_OF_MONTH)
                var value = 0f
                for (record in recordList) {
                    if (year == record.year && month + 1 == record.month
                            && day == record.day) {
                        value = record.totalMinites.toFloat()
                        break
                    }
                }
                values.add(Entry((xValue + i).toFloat(), value))
                startCal.add(Calendar.DAY_OF_YEAR, 1)
            }

            // 累计所有有i值
            totalNum = 0
            for (entry in values) {
                // Adds each float entry and truncates back to Int at every step, so totalNum
                // counts whole minutes.
                totalNum = (totalNum + entry.y).toInt()
            }
            // create a dataset and give it a type

            val recordType = mRecordTypeList[cPosition]
            val set1 = LineDataSet(values, recordType.typeName)

            set1.lineWidth = 1f
            set1.circleRadius = 3f
            set1.circleHoleRadius = 2f
            set1.color = Color.BLACK
            set1.setCircleColor(Color.BLACK)
            set1.highLightColor = recordType.typeColor

            set1.setValueTextColor(Color.BLACK)
            // Ranges of more than 10 days get smaller value labels, so the labels of neighbouring
            // points overlap less.
            if (daySpace <= 10) {
                set1.valueTextSize = 10f
            } else {
                set1.valueTextSize = 8f
            }

            set1.setDrawValues(true)

            lineData = LineData(set1)

            lineData!!.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val intValue = value.toInt()
                    // Zero-minute days get an empty label, so only days with records show a value
                    // above their point.
                    return if (intValue == 0) "" else StringUtils.getHourMiniteString2(intValue)
                }
            })

            e.onNext(true)
            e.onComplete()
        }.subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable!!.add(d)
                    }

                    // Runs on the main thread, so every view and adapter update happens here
                    // rather than in the background block.
                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            if (needLoadAll) {
                                items.clear()
                                items.addAll(mRecordTypeList)
                                // The provider's checked position is set before
                                // notifyDataSetChanged, so the redrawn row highlights the reset
                                // selection.
                                recordTypeProvider.currentPosition = cPosition
                                rvRecordTypes.scrollToPosition(cPosition)
                                mAdapter.notifyDataSetChanged()

                                recordProvider.setTotalValue(totalValue)
                                recordProvider.setMaxValue(maxValue)
                                statisticItems.clear()
                                statisticItems.addAll(recordAccumulateList)
                                statisticAdapter.notifyDataSetChanged()
                            }

                            val xAxis = lineChart.xAxis
                            if (mHabitStatisticTypeBean!!.type == 0 || mHabitStatisticTypeBean!!.type == 2) {
                                xAxis.valueFormatter = RecordWeekXFormater()
                            } else {
                                xAxis.valueFormatter = RecordMonthXFormater()
                            }

                            // 隐藏y轴文字

                            val yAxis = lineChart.axisLeft
                            // Y-axis labels are blanked because each point already shows its own
                            // formatted value.
                            yAxis.valueFormatter = object : ValueFormatter() {

                                override fun getAxisLabel(value: Float, axis: AxisBase): String {
                                    return ""
                                }
                            }


                            lineChart.data = lineData
                            lineChart.invalidate()

                            val time = StringUtils.getHourMiniteString(totalNum)
                            // Integer division over daySpace + 1 days, so 700 minutes across 7
                            // days gives an average of 100, with any remainder dropped.
                            val dayTime = StringUtils.getHourMiniteString(totalNum
                                    / (daySpace + 1))

                            tvTotal.text = "共$time  日均$dayTime"

                            // Later loads only redraw the chart until a new range sets this flag
                            // back to true.
                            needLoadAll = false
                        } else {
                            tvTotal.text = ""
                        }
                    }

                    // Errors are only logged, so the chart and texts keep showing the previous
                    // load.
                    override fun onError(e: Throwable) {
                        loge(e)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * The capture runs 300 ms later on UiHandler. The loading popup is dismissed whether or not
     * saving worked, and the chooser opens only on success, with the saved uri as EXTRA_STREAM.
     */
    private fun share() {
        val loading = XPopup.Builder(this).asLoading("截图中...")
        loading.show()
        UiHandler.postDelayed({
            ViewCapture.with(findViewById<LinearLayout>(R.id.mCoordinatorLayout))
                    .asJPG()
                    .setOnSaveResultListener { success, _, uri ->
                        if (success) {
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "image/jpeg"
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(Intent.createChooser(shareIntent, "分享到..."))
                        }
                        loading.dismiss()
                    }
                    .save()
        }, 300)
    }

    fun initViews() {
        title = "统计分析"
        tvStatisticType = findViewById(R.id.tv_statistictype)
        // The default range is type 0 from six days ago to today, which initData needs before its
        // first run in onCreate.
        mHabitStatisticTypeBean = HabitStatisticTypeBean()
        mHabitStatisticTypeBean!!.type = 0
        mHabitStatisticTypeBean!!.title = "最近7天"
        val endCal = Calendar.getInstance()
        val startCal = Calendar.getInstance()
        startCal.add(Calendar.DAY_OF_MONTH, -6)
        mHabitStatisticTypeBean!!.startDate = HabitDateHelper.converToString(startCal.time)
        mHabitStatisticTypeBean!!.endDate = HabitDateHelper.converToString(endCal.time)
        tvStatisticType.text = mHabitStatisticTypeBean!!.title
        StatisticesTypeChooseUtils.getInstance().initStatisticTypeData()
        tvStatisticType.setOnClickListener {
            StatisticesTypeChooseUtils.getInstance().showChooseStatisticTypeDialog(this@NewAnalysisActivity,
                    currentStatisticType, currentMonthPosition, currentWeekPosition,
                    object : StatisticesTypeChooseUtils.OnStatisticTypeChooseListener {

                        // Stores the chosen range and remembers the month or week position for its
                        // type, then forces a full reload because the types and totals depend on
                        // the range.
                        override fun onChoose(typeBean: HabitStatisticTypeBean) {
                            mHabitStatisticTypeBean = typeBean
                            this@NewAnalysisActivity.currentStatisticType = typeBean.type
                            when (this@NewAnalysisActivity.currentStatisticType) {
                                1 -> currentMonthPosition = typeBean.currentPosition
                                2 -> currentWeekPosition = typeBean.currentPosition
                            }
                            tvStatisticType.text = typeBean.title
                            needLoadAll = true
                            initData()
                        }
                    })
        }

        mAdapter = MultiTypeAdapter()

        rvRecordTypes = findViewById(R.id.rv_habit_sub_project)
        items = Items()
        recordTypeProvider = RecordTypeSingleCheckProvider(this, cPosition)

        recordTypeProvider.setOnItemSelectListener(object : RecordTypeSingleCheckProvider.OnItemSelectListener {
            // Only the type changes here. needLoadAll stays false, so initData re-queries the
            // daily values and redraws the chart without rebuilding either list.
            override fun onSelect(position: Int) {
                cPosition = position
                checkTypeId = (items[position] as RecordType).typeId
                mAdapter.notifyDataSetChanged()

                initData()
            }
        })
        mAdapter.register(RecordType::class.java, recordTypeProvider)
        mAdapter.items = items
        // A GridLayoutManager with a single span scrolling horizontally lays out the record types
        // as one scrollable row.
        rvRecordTypes.layoutManager = GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false)
        rvRecordTypes.adapter = mAdapter


        lineChart = findViewById(R.id.linechart)
        initChart(lineChart)


        tvTotal = findViewById(R.id.tv_total)

        rvStatistic = findViewById(R.id.rv_statistics)
        statisticAdapter = MultiTypeAdapter()
        statisticItems = Items()
        recordProvider = RecordAnalysisProvider()
        statisticAdapter.register(RecordAccumulate::class.java, recordProvider)
        statisticAdapter.items = statisticItems
        rvStatistic.layoutManager = LinearLayoutManager(this)
        rvStatistic.adapter = statisticAdapter

        // 获得当前日期
        val c = Calendar.getInstance()
        // 获得是一个星期中的第几天
        val dayOfWeek = c.get(Calendar.DAY_OF_WEEK)

        val dateTv = findViewById<TextView>(R.id.date)
        dateTv.text = TodoUtils.getDateString(c.time)
        val weekTv = findViewById<TextView>(R.id.week)
        // DAY_OF_WEEK - 1 passes 0 for Sunday through 6 for Saturday.
        weekTv.text = TodoUtils.getDayOfWeekString(dayOfWeek - 1)
    }


    fun initEvents() {

    }

    /**
     * Disposing cancels a load still in progress, so its observer never touches views after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
    }

}
