/*
 * Shows an analysis screen for one record type over a chosen date range: a horizontal picker of
 * its sub-types, a list of each sub-type's accumulated minutes, and a line chart with the total
 * and daily average for the selected sub-type. initViews must run before initData, because
 * initData reads the range bean, the record type and the adapters that initViews creates. initData
 * does the database work on a background scheduler and stores its results in fields. Its
 * main-thread observer then pushes those fields into the adapters and the chart. needLoadAll picks
 * between a full reload, used when the range changes, and a reload of the chart alone, used when
 * only the picked sub-type changes.
 */
package com.jalvazo.liketime.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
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
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.RecordSubAnalysisProvider
import com.jalvazo.liketime.provider.RecordSubTypeSingleCheckProvider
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
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Calendar
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class NewSubAnalysisActivity : BaseFragmentActivity() {

    /**
     * Id of the sub-type whose daily series is charted; stays -1 until a full load finds at least
     * one sub-type.
     */
    private var checkTypeId: Long = -1
    private var totalNum: Int = 0
    private lateinit var tvTotal: TextView
    /**
     * Index of the selected sub-type in both items and mRecordTypeList; a full reload resets it to
     * 0.
     */
    private var cPosition: Int = 0
    private lateinit var recordTypeProvider: RecordSubTypeSingleCheckProvider
    private lateinit var items: Items
    private lateinit var rvRecordTypes: RecyclerView
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var recordType: RecordType
    var currentStatisticType = 0    //当前选择的统计类型
    var currentMonthPosition = -1   //当前选择的月份
    var currentWeekPosition = -1    //当前选择的周数
    var mHabitStatisticTypeBean: HabitStatisticTypeBean? = null //当前选择的统计范围
    private var daySpace = 7        //当前统计范围的天数间隔
    private lateinit var tvStatisticType: TextView
    private val mRecordTypeList: MutableList<RecordSubType> = mutableListOf()
    var needLoadAll: Boolean = true //是否需要重新加载所有数据

    private var maxValue: Int = 0
    private var totalValue: Int = 0
    private lateinit var statisticAdapter: MultiTypeAdapter
    private lateinit var rvStatistic: RecyclerView
    private lateinit var statisticItems: Items
    private lateinit var recordProvider: RecordSubAnalysisProvider
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Result of the last full load, sorted as the query returns it; the share button also uses it
     * to decide whether there is anything to share.
     */
    private var recordAccumulateList: List<RecordAccumulate> = mutableListOf()
    lateinit var pm: PreferenceManager
    private var lineData: LineData? = null
    private lateinit var lineChart: LineChart

    companion object {
        @JvmStatic
        fun start(context: Context, recordType: RecordType?) {
            val intent = Intent(context, NewSubAnalysisActivity::class.java)
            intent.putExtra(RECORD_TYPE, recordType as Serializable?)
            context.startActivity(intent)
        }

        const val RECORD_TYPE = "recordType"
    }

    /**
     * initTopBar comes after initViews because it reuses the activity title set there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pm = PreferenceManager(this)
        setContentView(R.layout.activity_new_sub_analysis)
        compositeDisposable = CompositeDisposable()
        initViews()
        initEvents()
        initData()
        initTopBar()
    }

    /**
     * Disposing the subscription stops a pending result from reaching views after the screen is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    /**
     * When the storage permission is granted, share runs. When it is denied, a toast appears if
     * the system would still show a rationale; otherwise the app's permission settings are opened
     * with an explanation.
     */
    private fun grandStoragePermission() {
        PermissionController().checkPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                share()
            }, {
                if (it.shouldShowRequestPermissionRationale) {
                    toast("分享失败，分享截图需要获取存储权限")
                } else {
                    PermissionController().openAppPermissionSetting(
                        this,
                        "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开"
                    )
                }
            })
    }

    fun initEvents() {}
    /**
     * The chart shows only the left axis, starting at 0 in steps of 1, and zooms horizontally
     * only. Tapping a point with a positive value shows its minutes as an hour-minute toast, so
     * zero days stay silent. The week x formatter set here is replaced on every load to match the
     * range type.
     */
    private fun initChart(lineChart: LineChart) {
        lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(entry: Entry, highlight: Highlight) {
                if (entry.y.toInt() > 0)
                    toast(
                        StringUtils.getHourMiniteString(entry.y.toInt()),
                        Toast.LENGTH_SHORT
                    )
            }

            override fun onNothingSelected() {}
        })
        lineChart.setDrawGridBackground(false)
        // no description text
        lineChart.description.isEnabled = false
        lineChart.setDrawBorders(true)
        val leftAxis = lineChart.axisLeft
        val rightAxis = lineChart.axisRight
        leftAxis.isEnabled = true
        rightAxis.isEnabled = false
        rightAxis.setDrawAxisLine(true)
        rightAxis.setDrawGridLines(true)
        lineChart.xAxis.setDrawAxisLine(false)
        lineChart.xAxis.setDrawGridLines(true)
        val xAxis = lineChart.xAxis
        xAxis.valueFormatter = RecordWeekXFormater()
        xAxis.granularity = 1f
        val yAxis = lineChart.axisLeft
        yAxis.axisMinimum = 0f  // 设置Y轴最小值
        yAxis.granularity = 1f
        yAxis.setDrawTopYLabelEntry(true)

        lineChart.setTouchEnabled(true)
        lineChart.isDragEnabled = true
        lineChart.setScaleXEnabled(true)
        lineChart.isScaleYEnabled = false
        lineChart.setPinchZoom(false)
        val mLegend = lineChart.legend
        mLegend.isEnabled = false
    }

    /**
     * 分享统计结果
     */
    private fun share() {
        // The back key cannot dismiss this loading popup, so it stays until the capture callback
        // runs.
        val loadingView = XPopup.Builder(this)
            .dismissOnBackPressed(false) // 按返回键是否关闭弹窗
            .asLoading("截图中")
            .show()
        val layout = findViewById<LinearLayout>(R.id.mCoordinatorLayout)
        // The layout is captured as a JPEG 300 ms later on the UI handler. The popup is dismissed
        // whether or not saving succeeds, but the share chooser opens only on success.
        UiHandler.postDelayed({ //利用ViewCapture截长图
            ViewCapture.with(layout)
                .asJPG()
                .setOnSaveResultListener { isSuccess: Boolean, _, uri: Uri? ->
                    if (isSuccess) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "image/jpeg"
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(
                            Intent.createChooser(
                                shareIntent,
                                "分享到..."
                            )
                        )
                    }
                    loadingView.dismiss()
                }
                .save()
        }, 300)
    }

    fun initData() {
        // Disposing the earlier subscription keeps a slower, outdated load from overwriting the
        // views after a newer one has started.
        compositeDisposable?.clear()
        Observable.create(ObservableOnSubscribe<Boolean> { emitter: ObservableEmitter<Boolean> ->
            //开始时间
            val start = Calendar.getInstance()
            //结束时间
            val end = Calendar.getInstance()
            // Runs on a background thread: every field written in this block is read later in
            // onNext on the main thread, so the two must stay in this order.
            start.setTime(HabitDateHelper.stringToDate(mHabitStatisticTypeBean!!.startDate))
            end.setTime(HabitDateHelper.stringToDate(mHabitStatisticTypeBean!!.endDate))
            // The loop below produces daySpace + 1 points, and the average divides by the same
            // count. For example, with a daySpace of 6 the chart gets 7 daily entries.
            daySpace = TodoUtils.getDaySpace(
                TodoUtils.SDF.format(end.getTime()),
                TodoUtils.SDF.format(start.getTime())
            )
            val startYear = start[Calendar.YEAR]
            var startMonth = start[Calendar.MONTH]
            // Calendar.MONTH is zero-based, so 1 is added to match the one-based months that the
            // query results are compared against below.
            startMonth = startMonth + 1
            val startDay = start[Calendar.DAY_OF_MONTH]
            val endYear = end[Calendar.YEAR]
            var endMonth = end[Calendar.MONTH]
            endMonth = endMonth + 1
            val endDay = end[Calendar.DAY_OF_MONTH]
            // Only a full reload rebuilds the sub-type list and the totals. A sub-type change
            // skips this block and reuses the previous list and cPosition.
            if (needLoadAll) {
                mRecordTypeList.clear()
                totalValue = 0
                maxValue = 0
                cPosition = 0

                // 获取某时间段内的子类型累计数据
                recordAccumulateList = DBManager.getInstance().getWeekSubAccumulation(
                    startYear,
                    startMonth,
                    startDay,
                    endYear,
                    endMonth,
                    endDay,
                    recordType.typeId
                )
                if (recordAccumulateList.isNotEmpty()) {
                    // 最大用时
                    maxValue = recordAccumulateList[0].totalMinites
                    for (i in recordAccumulateList.indices) {
                        totalValue += recordAccumulateList[i].totalMinites
                    }
                }
                val types = DBManager.getInstance().getRecordSubTypes(recordType.typeId)
                // 按累计数据的顺序挑出对应的子类型
                recordAccumulateList.forEach { item ->
                    types.forEach { t ->
                        if (item.typeId == t.id) {
                            mRecordTypeList.add(t)
                        }
                    }
                }
                //如果类型中的表为空则把默认的给他存进去
                if (mRecordTypeList.size == 0) {
                    mRecordTypeList.addAll(types)
                }
                //拿到list中的第一个数据的id值 进行折线表的分析
                if (mRecordTypeList.size > 0) {
                    // When there are no sub-types at all, checkTypeId keeps its previous value, -1
                    // on the first load.
                    checkTypeId = mRecordTypeList[0].id
                }
            }

            val accumulateList = DBManager.getInstance().getWeekDaySubAccumulation(
                startYear,
                startMonth,
                startDay,
                endYear,
                endMonth,
                endDay,
                checkTypeId
            )
            if (accumulateList.size != 0) {
                // When the sleep-distinguishing preference is on, each daily item is passed to the
                // correction call together with the configured sleep type id.
                if (pm.needDistinguishSleep) {
                    for (accumulate in accumulateList) {
                        DBManager.getInstance()
                            .getCorrectDayAccumulate(accumulate, pm.sleepRecordTypeId)
                    }
                }
            }
            var x = 0
            // For range types 0 and 2 the first x value depends on the weekday of the start date,
            // where DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. A Monday start gives x = 1,
            // so entries run 1..7. A Wednesday start gives 3 - 7 = -4, so entries run -4..2. Other
            // range types always start at x = 1.
            if (mHabitStatisticTypeBean!!.type == 0 || mHabitStatisticTypeBean!!.type == 2) {
                x = start[Calendar.DAY_OF_WEEK] - 1
                if (x != 1) {
                    x -= 7
                }
            } else {
                x = 1
            }
            val list = ArrayList<Entry>()
            // For each day, the accumulation list is scanned for the matching year, month and day,
            // and days with no match are plotted as 0. The loop also moves start forward one day
            // at a time, so after it start no longer holds the range start.
            for (i in 0..daySpace) {
                val currentYear = start[Calendar.YEAR]
                val currentMonth = start[Calendar.MONTH]
                val currentDay = start[Calendar.DAY_OF_MONTH]
                var y = 0f
                for (iAccumulate in accumulateList) {
                    if (currentYear == iAccumulate.year
                        && currentMonth + 1 == iAccumulate.month
                        && currentDay == iAccumulate.day
                    ) {
                        y = iAccumulate.totalMinites.toFloat()
                        break
                    }
                }
                list.add(Entry(x + i.toFloat(), y))
                start.add(Calendar.DAY_OF_YEAR, 1) // 增加一天
            }
            // The sum is rebuilt from the chart points, so it covers only the checked sub-type.
            // Each point is a whole number of minutes, so truncating at each step loses nothing.
            totalNum = 0
            for (entry in list) {
                totalNum = (totalNum + entry.y).toInt()
            }
            // getOrNull covers an empty sub-type list. In that case the series has an empty label
            // and keeps the default highlight color.
            val type = mRecordTypeList.getOrNull(cPosition)
            val lineDataSet = LineDataSet(list, type?.title ?: "")
            /**设置一系列样式*/
            lineDataSet.lineWidth = 1f
            lineDataSet.circleRadius = 3f
            lineDataSet.circleHoleRadius = 2f
            lineDataSet.color = Color.BLACK //折线颜色
            lineDataSet.setCircleColor(Color.BLACK)
            // Color.parseColor throws on a color string it cannot parse. Thrown inside create,
            // that error goes to onError instead of onNext.
            if (type != null) lineDataSet.highLightColor = Color.parseColor(type.color)
            lineDataSet.valueTextColor = Color.BLACK
            // Value labels get smaller for ranges longer than 10 days, because the points sit
            // closer together.
            if (daySpace <= 10) {
                lineDataSet.valueTextSize = 10f
            } else {
                lineDataSet.valueTextSize = 8f
            }
            lineDataSet.setDrawValues(true)
            lineData = LineData(lineDataSet)
            // Zero-minute points get no value label, so days without records show an unlabeled
            // dot.
            lineData!!.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return if (value == 0f) ""
                    else StringUtils.getHourMiniteString2(value.toInt())
                }
            })
            emitter.onNext(true)
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable!!.add(d)
                }

                override fun onNext(result: Boolean) {
                    // The producer above only ever emits true, so in practice the empty-text
                    // branch is not reached.
                    if (result) {
                        // The lists are refreshed only on a full reload. After a sub-type tap only
                        // the chart and the totals change, and the provider's highlighted position
                        // was already updated by the tap.
                        if (needLoadAll) {
                            items.clear()                   //加载习惯子类型信息
                            items.addAll(mRecordTypeList)
                            recordTypeProvider.setCurrentPosition(cPosition)
                            rvRecordTypes.scrollToPosition(cPosition)
                            mAdapter.notifyDataSetChanged()

                            recordProvider.setTotalValue(totalValue)
                            recordProvider.setMaxValue(maxValue)    //加载习惯数据信息
                            statisticItems.clear()
                            statisticItems.addAll(recordAccumulateList)
                            statisticAdapter.notifyDataSetChanged()
                        }

                        val xAxis = lineChart.xAxis//x轴
                        val leftAxis = lineChart.axisLeft//左侧y轴
                        // The x formatter follows the range type: the month formatter for any type
                        // other than 0 or 2, and the week formatter for those two. The left axis
                        // keeps its grid but shows no labels, because the point values already
                        // carry hour-minute text.
                        if (mHabitStatisticTypeBean!!.type != 0
                            && mHabitStatisticTypeBean!!.type != 2
                        ) {
                            xAxis.valueFormatter = RecordMonthXFormater()
                        } else {
                            xAxis.valueFormatter = RecordWeekXFormater()
                        }
                        leftAxis.setValueFormatter(object : ValueFormatter() {
                            override fun getAxisLabel(value: Float, axis: AxisBase): String {
                                return ""
                            }
                        })
                        lineChart.data = lineData
                        lineChart.invalidate()

                        // The daily average uses integer division. For example, 425 minutes over 7
                        // days shows 60 minutes, since 60.7 is truncated.
                        tvTotal.text = ("共" + StringUtils.getHourMiniteString(totalNum)
                                + "  日均" + StringUtils.getHourMiniteString(totalNum / (daySpace + 1)))
                        // This is cleared only after a successful result. If a full load fails,
                        // the next call to initData still does a full reload.
                        needLoadAll = false
                    } else {
                        tvTotal.text = ""
                    }
                }

                // Errors are only logged, so the views keep whatever the previous load showed.
                override fun onError(e: Throwable) {
                    loge(e)
                }

                override fun onComplete() {}
            })
    }

    fun initViews() {
        recordType = intent.getSerializableExtra(RECORD_TYPE) as RecordType
        title = recordType.typeName + "-统计分析"
        tvStatisticType = findViewById<TextView>(R.id.tv_statistictype)
        // 初始化时间范围
        mHabitStatisticTypeBean = HabitStatisticTypeBean()
        mHabitStatisticTypeBean!!.type = 0
        mHabitStatisticTypeBean!!.title = "最近7天"
        val calendar = Calendar.getInstance()
        val calendar2 = Calendar.getInstance()
        // Going back 6 days from today gives a 7-day range that includes today.
        calendar2.add(Calendar.DATE, -6)
        mHabitStatisticTypeBean!!.startDate = HabitDateHelper.converToString(calendar2.time)
        mHabitStatisticTypeBean!!.endDate = HabitDateHelper.converToString(calendar.time)
        val title = mHabitStatisticTypeBean!!.title
        tvStatisticType.text = title

        //加载选择统计范围的类
        StatisticesTypeChooseUtils.getInstance().initStatisticTypeData()
        // The dialog receives the current type and the month and week positions so it can reopen
        // with the same choice. onChoose stores the new bean, records the position under type 1 or
        // 2, and starts a full reload.
        tvStatisticType.setOnClickListener {
            StatisticesTypeChooseUtils.getInstance()
                .showChooseStatisticTypeDialog(
                    this,
                    currentStatisticType,
                    currentMonthPosition, currentWeekPosition,
                    object :
                        StatisticesTypeChooseUtils.OnStatisticTypeChooseListener {
                        override fun onChoose(bean: HabitStatisticTypeBean) {      //加载选择统计范围监听器
                            mHabitStatisticTypeBean = bean
                            currentStatisticType = bean.type
                            when (currentStatisticType) {
                                1 -> currentMonthPosition =
                                    bean.currentPosition

                                2 -> currentWeekPosition =
                                    bean.currentPosition
                            }
                            tvStatisticType.text = bean.title
                            needLoadAll = true
                            initData()
                        }
                    })
        }

        // 初始化子类型
        mAdapter = MultiTypeAdapter()
        rvRecordTypes = findViewById<RecyclerView>(R.id.rv_habit_sub_project)
        items = Items()
        // The provider starts with the current cPosition of 0. A tap updates cPosition and
        // checkTypeId, redraws the picker and calls initData. Because needLoadAll is normally
        // false by then, only the chart and the totals are recomputed.
        recordTypeProvider = RecordSubTypeSingleCheckProvider(this, cPosition).apply {
            setOnItemSelectListener { position: Int ->
                cPosition = position
                checkTypeId = (items[position] as RecordSubType).id
                mAdapter.notifyDataSetChanged()
                initData()
            }
        }
        mAdapter.register(RecordSubType::class.java, recordTypeProvider)
        mAdapter.setItems(items)

        // A grid with a span count of 1 laid out horizontally gives a single row of sub-types that
        // scrolls sideways.
        rvRecordTypes.layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
        rvRecordTypes.adapter = mAdapter


        // 初始化折线统计图
        lineChart = findViewById<LineChart>(R.id.linechart)
        initChart(lineChart)
        tvTotal = findViewById<TextView>(R.id.tv_total)

        // 初始化各项时间与百分比显示
        rvStatistic = findViewById<RecyclerView>(R.id.rv_statistics)
        statisticAdapter = MultiTypeAdapter()
        statisticItems = Items()
        recordProvider = RecordSubAnalysisProvider()
        statisticAdapter.register(RecordAccumulate::class.java, recordProvider)
        statisticAdapter.setItems(statisticItems)
        rvStatistic.layoutManager = LinearLayoutManager(this)
        rvStatistic.adapter = statisticAdapter

        // 显示当前日期
        val instance = Calendar.getInstance()
        // DAY_OF_WEEK - 1 maps Sunday to 0 through Saturday to 6 for the weekday label.
        val dayOfWeek = instance[Calendar.DAY_OF_WEEK]
        val date = findViewById<TextView>(R.id.date)
        date.text = TodoUtils.getDateString(instance.time)
        val textView = findViewById<TextView>(R.id.week)
        textView.text = TodoUtils.getDayOfWeekString(dayOfWeek - 1)
    }

    fun initTopBar() {
        // The title bar is pushed below the status bar by a top margin equal to the status bar
        // height.
        val layoutParams =
            findViewById<CommonTitleView>(R.id.title_bar).getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setRightText("分享")
        findViewById<CommonTitleView>(R.id.title_bar).setRightTextColor(R.color.black)
        // The left action closes the screen, and the right action starts a share. The share is
        // allowed whenever the last full load found any accumulated time, whatever the selected
        // sub-type shows on the chart.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener(
            {
                finish()
            }, {
                if (recordAccumulateList.isNotEmpty()) {
                    grandStoragePermission()//给了权限才能在存储卡生成截图再分享
                } else {
                    toast("今日还没有记录哦~", Toast.LENGTH_SHORT)
                }
            })
    }
}
