/*
 * Shows wake-up statistics for a chosen date range: initData reads the day's action records from
 * DBManager on a background thread, turns each day into a chart point whose y value is the rise
 * time in minutes, and derives the earliest time, the average and the current streak. The results
 * are bound to the views on the main thread. onCreate must create compositeDisposable before
 * initViews, and initViews must set the default 7-day range before initData runs, since initData
 * dereferences both with !!. Choosing another range in the statistic type dialog replaces
 * mHabitStatisticTypeBean and runs initData again. The share action asks for storage permission,
 * captures shareContainerView as a JPG and offers it through a share chooser.
 */
package com.jalvazo.liketime.ui.morning

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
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
import com.jalvazo.liketime.bean.MemoUserBean
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.GrowthValueUtils
import com.jalvazo.liketime.utils.HabitDateHelper
import com.jalvazo.liketime.utils.StatisticesTypeChooseUtils
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.utils.formater.RecordMonthXFormater
import com.jalvazo.liketime.utils.formater.RecordWeekXFormater
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.CircleImageView
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

class MorningAnalysisActivity : BaseFragmentActivity() {

    private var ivHead : CircleImageView? = null
    private var ivHeadVip : ImageView? = null

    private var tvLevel: TextView? = null
    private var tvContinuityDays : TextView? = null
    private var shareContainerView : View? = null
    private var tvMostMorning : TextView? = null
    private var tvAvgMorning : TextView ? = null
    private var lineChart : LineChart? = null
    private var memoUserBean : MemoUserBean? = null
    private var lineData : LineData? = null
    /**
     * Shows the title of the selected range and opens the range dialog when tapped.
     */
    var tvStatisticType : TextView? = null
    /**
     * Type of the selected range; the dialog receives it so it opens on the current choice, and 0
     * is the 7-day range set up in initViews.
     */
    var currentStatisticType : Int = 0

    /**
     * Rise times are minute counts, and 0 means no record yet. The first recorded value replaces
     * it, then only a lower one does, and it is set back to 0 on every initData call.
     */
    private var mostMorning : Int = 0
    /**
     * Sum of every y value in the range; days without a record add 0, so only recorded days
     * contribute.
     */
    private var totalNum : Int = 0
    /**
     * Whole minutes; integer division drops any remainder, and 0 is shown as no record.
     */
    private var avgMorning : Int = 0
    /**
     * Streak length counted back from today over all records of this kind, independent of the
     * selected range.
     */
    private var continuityDays : Int = 0


    /**
     * Range being shown; types 0 and 2 use the weekly x formatter and week-aligned x values, any
     * other type uses the monthly formatter.
     */
    var mHabitStatisticTypeBean: HabitStatisticTypeBean? = null
    /**
     * Stays -1 until a type 1 item is chosen, then holds that item's position for the dialog.
     */
    var currentMonthPosition : Int = -1
    /**
     * Stays -1 until a type 2 item is chosen, then holds that item's position for the dialog.
     */
    var currentWeekPosition : Int = -1

    /**
     * Recomputed on each load; the day loop runs from 0 to daySpace inclusive, so it makes
     * daySpace + 1 points.
     */
    private var daySpace: Int = 7

    /**
     * Both lists are only appended to by addMonthStatistic and addWeekStatistic; nothing here
     * clears them, so a second initNearMonths or initNearWeeks call adds the items again.
     */
    private val mNearMonthsList = ArrayList<HabitStatisticTypeBean>()
    private val mNearWeeksList = ArrayList<HabitStatisticTypeBean>()

    /**
     * Appends one bean per month index from startMonth to endMonth. The index is shown as j + 1,
     * so 0 is the first month. Months of other years get the year's last two digits as a prefix,
     * while the current year uses relative titles. Because currentMonth - 1 is -1 in the first
     * month, the last month of the previous year falls into the other-year branch and gets a
     * year-prefixed title.
     */
    private fun addMonthStatistic(targetYear: Int,  startMonth : Int, endMonth : Int){
        val monthsList = ArrayList<HabitStatisticTypeBean>()
        var targetYear1 = targetYear
        val currentMonth = HabitDateHelper.getMonthOfYear(Date())
        val currentYear = HabitDateHelper.getYear(Date())
        for (j in startMonth..endMonth){
            val bean = HabitStatisticTypeBean()
            if (targetYear1 != currentYear){
                // substring(2) keeps the characters after the first two, which are the last two
                // digits for a four-digit year.
                val year = targetYear1.toString().substring(2)
                val month = j + 1
                val sb = StringBuilder()
                sb.append(year)
                sb.append("年")
                sb.append(month)
                sb.append("月")
                bean.title = sb.toString()
            }else{
                // currentMonth is compared straight with the loop index, so both must use the same
                // month numbering.
                if (currentMonth == j){
                    bean.title = "本月"
                }
                else{
                    if (currentMonth-1 == j){
                        bean.title = "上月"
                    }else{
                        bean.title = "${j+1}月"
                    }
                }
            }

            // The start and end strings mark the first and last day of month j, and initData later
            // parses them back into dates.
            val monthStart = HabitDateHelper.converToString(HabitDateHelper.getFirstDayOfMonth(targetYear, j))
            val monthEnd = HabitDateHelper.converToString(HabitDateHelper.getEndDayOfMonth(targetYear, j))
            bean.startDate = monthStart
            bean.endDate = monthEnd
            monthsList.add(bean)

        }
        mNearMonthsList.addAll(monthsList)
    }


    fun initData(){
        // initData runs again every time a statistic type is chosen, so a pending load of the
        // previous range is cancelled here and the results are reset at the start of the new load.
        compositeDisposable!!.clear()

        // The records are read and the chart data is built on a single background thread, so
        // loads run one after another. Views are touched only in onNext, on the main thread.
        Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
            mostMorning = 0
            // Resetting here, inside the background block, keeps an earlier load's results from
            // mixing with this one.
            avgMorning = 0
            continuityDays = 0
            // mStartDate is moved forward one day per loop pass, so it serves as the cursor for
            // the current day.
            val mStartDate = Calendar.getInstance()
            val mEndDate = Calendar.getInstance()
            mStartDate.setTime(HabitDateHelper.stringToDate(mHabitStatisticTypeBean!!.startDate))
            mEndDate.setTime(HabitDateHelper.stringToDate(mHabitStatisticTypeBean!!.endDate))

            daySpace = TodoUtils.getDaySpace(TodoUtils.SDF.format(mEndDate.time), TodoUtils.SDF.format(mStartDate.time))

            // Only the selected range is read here; each record supplies actionDate to match a day
            // and actionTime for the rise time.
            val dbRecords = DBManager.getInstance().getActionRecords("", 1, mHabitStatisticTypeBean!!.startDate, mHabitStatisticTypeBean!!.endDate)

            // x index of the first day: weekly views are aligned to the weekday of the start date
            var firstDayOfWeek = 1
            if (mHabitStatisticTypeBean!!.type == 2
                    || mHabitStatisticTypeBean!!.type == 0) {
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so this gives Monday = 1. Any
                // other start day is shifted 7 back: a Wednesday gives 3 - 7 = -4 and a Sunday
                // gives 0 - 7 = -7, so a 7-day range from Wednesday uses x values -4 to 2.
                firstDayOfWeek = mStartDate.get(Calendar.DAY_OF_WEEK) - 1
                if (firstDayOfWeek != 1) {
                    firstDayOfWeek -= 7
                }
            }
            val mYValsList = ArrayList<Entry>()
            var dataNum = 0
            // Each day makes a linear search of dbRecords, and the first record with a matching
            // date wins. A day with no record keeps y = 0, so the point is still plotted, but the
            // value formatter hides its label.
            for (dayNum in 0..daySpace) {
                val currentDate = StringUtils.converToString(mStartDate.time)
                var mHabitRiseItem = 0f
                for (item in dbRecords) {
                    if (item.actionDate == currentDate) {
                        // actionTime is converted to minutes since midnight, so a record at
                        // exactly 0 minutes counts the same as no record.
                        mHabitRiseItem = StringUtils.hourMiniteStringToMinite(item.actionTime).toFloat()
                        break
                    }
                }
                if (mHabitRiseItem != 0f){
                    dataNum += 1
                    // Fewer minutes means an earlier rise, so mostMorning ends up as the earliest
                    // recorded time in the range.
                    if (mostMorning == 0 || mHabitRiseItem < mostMorning){
                        mostMorning = mHabitRiseItem.toInt()
                    }
                }

                val xIndex = firstDayOfWeek + dayNum
                mYValsList.add(Entry(xIndex.toFloat(), mHabitRiseItem))
                mStartDate.add(Calendar.DAY_OF_YEAR, 1)
            }
            // Example: y values 420, 0 and 450 give totalNum 870 and dataNum 2, so avgMorning is
            // 435 minutes.
            totalNum = 0
            mYValsList.forEach {
                totalNum = (totalNum + it.y).toInt()
            }
            if (dataNum != 0){
                avgMorning = totalNum / dataNum
            }

            // The streak walk starts at today's date. Each record exactly one day from the last
            // counted date extends the streak and becomes the new reference. A record on the same
            // day is skipped, which covers duplicates. The first other gap ends the walk. So the
            // list must come back ordered from the newest date backwards for the streak to be
            // found.
            val allActionRecord =  DBManager.getInstance().getAllActionRecords("",1)
            var previousDate = DateHelper.converToString(Date())
            var sumContinuity = 0
            var hasToday = false

            for (i in 0 until allActionRecord.size){
                val actionDate = allActionRecord[i]
                val dayInterval = DateHelper.dayInterval(DateHelper.millisecondInterval(DateHelper.converToDate(previousDate), DateHelper.converToDate(actionDate.actionDate)))
                if (dayInterval == 1){
                    sumContinuity += 1
                    previousDate = actionDate.actionDate
                }else if (dayInterval == 0){
                    // A same-day hit with nothing counted yet can only match today's date, so this
                    // flags a record for today.
                    if (sumContinuity == 0) hasToday = true
                    continue
                }else{
                    break
                }
            }
            continuityDays = sumContinuity
            if (hasToday){
                // Today's record is added once. For example, records for today,
                // yesterday and the day before give sumContinuity = 2 and show 3 days.
                continuityDays+=1
            }

            // The label is not visible because initChart turns the legend off.
            val mDataSet = LineDataSet(mYValsList, "早起打卡")
            // Dashes of 10 drawn and 5 skipped, with no phase offset; the legend form uses the
            // same pattern.
            mDataSet.enableDashedLine(10f, 5f, 0f)
            mDataSet.setFormLineDashEffect(DashPathEffect(floatArrayOf(10f, 5f), 0f))
            mDataSet.setDrawFilled(true)
            // The area under the line uses the same theme-to-transparent gradient as the page
            // background.
            mDataSet.setFillDrawable(getGradientDrawable())
            mDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            mDataSet.lineWidth = 1f
            mDataSet.circleRadius = 3f
            mDataSet.circleHoleRadius = 2f
            mDataSet.color = Color.BLACK
            mDataSet.setCircleColor(Color.BLACK)
            mDataSet.highLightColor = THEME_COLOR
            mDataSet.valueTextColor = Color.BLACK
            // A range of up to 11 points keeps 10-size value labels; longer ranges shrink them to
            // 8.
            if (daySpace <= 10){
                mDataSet.valueTextSize = 10f
            }else{
                mDataSet.valueTextSize = 8f
            }
            mDataSet.setDrawValues(true)

            lineData = LineData(mDataSet)
            // Zero means no record for that day, so those points get an empty label and the others
            // show as a time of day.
            lineData!!.setValueFormatter(object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    return if (value == 0f) "" else StringUtils.getHourMiniteString4(value.toInt())

                }
            })

            // Only true is emitted, so onNext always applies the results after a finished load.
            emitter.onNext(true)
            emitter.onComplete()
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    // Registering the disposable lets clear in initData and dispose in onDestroy
                    // cancel a load that is still running.
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable!!.add(d)
                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            if (mHabitStatisticTypeBean!!.type == 2
                                    || mHabitStatisticTypeBean!!.type == 0) {
                                // Weekly ranges keep the shifted x values computed in the
                                // background block, and the week formatter is applied to them.
                                lineChart!!.xAxis.valueFormatter = RecordWeekXFormater()
                            } else {
                                lineChart!!.xAxis.valueFormatter = RecordMonthXFormater()
                            }
                            // Blanks the left axis labels; initChart has also turned off drawing
                            // them.
                            lineChart!!.axisLeft.valueFormatter = object : ValueFormatter() {
                                override fun getFormattedValue(value: Float): String {
                                    return ""
                                }
                            }
                            // The new data is only drawn after invalidate.
                            lineChart!!.data = lineData
                            lineChart!!.invalidate()

                            tvContinuityDays!!.setText("${continuityDays}天")
                            // 0 is the no-record marker for both mostMorning and avgMorning, so
                            // they show 无记录 instead of a time.
                            if (mostMorning!=0){
                                tvMostMorning!!.setText("${StringUtils.getHourMiniteString4(mostMorning)}")
                            }else{
                                tvMostMorning!!.setText("无记录")
                            }

                            if (avgMorning!=0){
                                tvAvgMorning!!.text = "${StringUtils.getHourMiniteString4(avgMorning)}"
                            }else{
                                tvAvgMorning!!.text = "无记录"
                            }

                        }
                    }

                    // Any exception thrown in the background block ends up here and is dropped, so
                    // the views keep the values from the previous load.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })

    }


    /**
     * Returns a new drawable on each call, so the chart fill and the page background do not share
     * one instance. It fades from THEME_COLOR to fully transparent along the default top-to-bottom
     * direction.
     */
    private fun getGradientDrawable(): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.colors = intArrayOf(THEME_COLOR, 0x00000000)
        return gradientDrawable
    }

    private fun initTopBar() {
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        val params = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin equals the status bar height, so the title bar sits below the status bar.
        params.topMargin = getStatusBarHeight()
        // initViews has already set the title to an empty string, and initTopBar runs after it, so
        // this title is empty.
        titleBar.setTitle(title.toString())
        titleBar.setTitleColor(R.color.white)
        titleBar.setLeftResource(R.mipmap.ic_back_white)
        titleBar.setRightText("分享")
        titleBar.setRightTextColor(R.color.white)
        // The first callback closes the screen; the second starts the permission check that leads
        // to sharing.
        titleBar.setCLickListener({ finish() }, {
            grandStoragePermission()
        })
    }

    /**
     * share runs only when storage permission is granted. On denial, a toast is shown if the
     * system would still show a rationale; otherwise the app settings screen is opened with an
     * explanation.
     */
    private fun grandStoragePermission() {
        PermissionController().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            share()
        }, {permission ->
            if (permission.shouldShowRequestPermissionRationale) {
                toast("分享失败，分享截图需要获取存储权限")
            } else {
                PermissionController().openAppPermissionSetting(this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开")
            }
        })

    }

    /**
     * Capture starts 300 ms after the loading popup is shown. The popup is dismissed on both
     * success and failure. The ACTION_SEND intent is built only on success, with the saved image's
     * uri as EXTRA_STREAM.
     */
    private fun share(){

        val loadingPopup = XPopup.Builder(this).asLoading("截图中...").show()
        UiHandler.postDelayed({
            ViewCapture.with(shareContainerView!!)
                    .asJPG()
                    .setOnSaveResultListener { success: Boolean, path: String?, uri: Uri? ->
                        if (success) {
                            val share = Intent(Intent.ACTION_SEND)
                            share.type = "image/jpeg"
                            share.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(Intent.createChooser(share, "分享到..."))
                        }
                        loadingPopup.dismiss()
                    }
                    .save()
        }, 300)
    }

    /**
     * Created in onCreate before initData, which calls clear on it without a null check.
     */
    private var compositeDisposable : CompositeDisposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_morning_analysis)
        compositeDisposable = CompositeDisposable()
        initViews()
        initData()
        initTopBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels any running load, so onNext cannot touch views after the activity is
        // destroyed.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }


    /**
     * Covers the month six months back through the current month. When that span crosses a year
     * boundary, the earlier year runs from the start month to 11 and the current year from 0 to
     * the current month. For example, if the current month index is 1, the start month index is 7
     * of the previous year, giving 7..11 and then 0..1, which is seven entries.
     */
    fun initNearMonths() {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.time
        calendar.add(Calendar.MONTH, -6)
        val dateBegin = calendar.time
        val yearStart = HabitDateHelper.getYear(dateBegin)
        val yearEnd = HabitDateHelper.getYear(currentTime)
        val monthStart = HabitDateHelper.getMonthOfYear(dateBegin)
        val monthEnd = HabitDateHelper.getMonthOfYear(currentTime)
        if (yearStart != yearEnd) {
            if (yearStart > yearEnd) return
            for (i in yearStart..yearEnd) {
                if (i == yearStart) {
                    addMonthStatistic(i, monthStart, 11)
                } else if (i == yearEnd) {
                    addMonthStatistic(i, 0, monthEnd)
                } else {
                    addMonthStatistic(i, 0, 11)
                }
            }
        } else {
            addMonthStatistic(yearStart, monthStart, monthEnd)
        }
    }


    /**
     * Same as addMonthStatistic, but for week numbers, which are shown as they are. Because
     * currentWeek - 1 is 0 in week 1, the last week of the previous year gets a year-prefixed
     * title. Each bean's dates are the first and last day of the week that getDateByWeek returns.
     */
    private fun addWeekStatistic(targetYear: Int,  startWeek : Int, endWeek : Int){
        val weeksList = ArrayList<HabitStatisticTypeBean>()
        var targetYear1 = targetYear
        val currentWeek = HabitDateHelper.getWeekOfYear(Date())
        val currentYear = HabitDateHelper.getYear(Date())
        for (j in startWeek..endWeek){
            val bean = HabitStatisticTypeBean()
            if (targetYear1 != currentYear){
                val year = targetYear1.toString().substring(2)
                val week = j
                val sb = StringBuilder()
                sb.append(year)
                sb.append("年")
                sb.append(week)
                sb.append("周")
                bean.title = sb.toString()
            }else{
                if (currentWeek == j){
                    bean.title = "本周"
                }
                else{
                    if (currentWeek-1 == j){
                        bean.title = "上周"
                    }else{
                        bean.title = "${j}周"
                    }
                }
            }

            val weekStart = HabitDateHelper.converToString(HabitDateHelper.getFirstDayOfWeek(HabitDateHelper.getDateByWeek(targetYear, j)))
            val weekEnd = HabitDateHelper.converToString(HabitDateHelper.getEndDayOfWeek(HabitDateHelper.getDateByWeek(targetYear, j)))
            bean.startDate = weekStart
            bean.endDate = weekEnd
            weeksList.add(bean)

        }
        mNearWeeksList.addAll(weeksList)
    }

    /**
     * Goes back seven weeks and moves to that week's Monday, so eight weeks up to the current one
     * are listed. Across a year boundary, the earlier year runs up to getMaxWeekNumOfYear and the
     * current year starts at week 1.
     */
    fun initNearWeeks() {
        val calendar = Calendar.getInstance()
        val currentTime = calendar.time
        calendar.add(Calendar.WEEK_OF_YEAR, -7)
        // firstDayOfWeek is set before DAY_OF_WEEK so the Monday picked is the one of the week
        // that starts on Monday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        val dateBegin = calendar.time
        val yearStart = HabitDateHelper.getYear(dateBegin)
        val yearEnd = HabitDateHelper.getYear(currentTime)
        val weekOfYearStart = HabitDateHelper.getWeekOfYear(dateBegin)
        val weekOfYearEnd = HabitDateHelper.getWeekOfYear(currentTime)
        if (yearStart != yearEnd) {
            if (yearStart > yearEnd) return
            for (i in yearStart..yearEnd) {
                if (i == yearStart) {
                    addWeekStatistic(i, weekOfYearStart, HabitDateHelper.getMaxWeekNumOfYear(i))
                } else if (i == yearEnd) {
                    addWeekStatistic(i, 1, weekOfYearEnd)
                } else {
                    addWeekStatistic(i, 1, HabitDateHelper.getMaxWeekNumOfYear(i))
                }
            }
        } else {
            addWeekStatistic(yearStart, weekOfYearStart, weekOfYearEnd)
        }
    }

    fun initViews(){
        setTitle("")
        ivHead = findViewById(R.id.iv_head)
        ivHeadVip = findViewById(R.id.iv_head_vip)
        tvLevel = findViewById(R.id.tv_growth_level)
        tvStatisticType = findViewById(R.id.tv_statistictype)
        tvContinuityDays = findViewById(R.id.tv_continuity_days)
        tvMostMorning = findViewById(R.id.tv_most_morning)
        tvAvgMorning = findViewById(R.id.tv_avg_morning)
        shareContainerView = findViewById(R.id.shareView)

        lineChart = findViewById(R.id.linechart)
        //初始化图表
        initChart(lineChart!!)


        // The default range runs from six days ago to today, so the 7-day title covers 7 days
        // including today.
        mHabitStatisticTypeBean = HabitStatisticTypeBean()
        mHabitStatisticTypeBean!!.type = 0
        mHabitStatisticTypeBean!!.title = "最近7天"
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.add(Calendar.DATE, -6)
        mHabitStatisticTypeBean!!.startDate = HabitDateHelper.converToString(startDate.time)
        mHabitStatisticTypeBean!!.endDate = HabitDateHelper.converToString(endDate.time)


        tvStatisticType!!.text = mHabitStatisticTypeBean!!.title

        // The type data is set up before the click listener can open the dialog.
        StatisticesTypeChooseUtils.getInstance().initStatisticTypeData()

        tvStatisticType!!.setOnClickListener {
                StatisticesTypeChooseUtils.getInstance().showChooseStatisticTypeDialog(this, currentStatisticType,
                        currentMonthPosition, currentWeekPosition,
                        object : StatisticesTypeChooseUtils.OnStatisticTypeChooseListener {
                            // Stores the chosen range and the position for its type, updates the
                            // title, and then reloads the chart and figures.
                            override fun onChoose(statisticTypeBean: HabitStatisticTypeBean) {
                                mHabitStatisticTypeBean = statisticTypeBean
                                currentStatisticType = mHabitStatisticTypeBean!!.type
                                if (currentStatisticType == 1) {
                                    currentMonthPosition = mHabitStatisticTypeBean!!.currentPosition
                                }else if (currentStatisticType == 2) {
                                    currentWeekPosition = mHabitStatisticTypeBean!!.currentPosition
                                }
                                tvStatisticType!!.text = mHabitStatisticTypeBean!!.title
                                initData()
                            }
                        }
                )
        }


        // The avatar comes from avatarUrl when that is non-empty, otherwise from the built-in
        // default image.
        if (memoUserBean != null) {
            if (!TextUtils.isEmpty(memoUserBean!!.avatarUrl)) {
                Glide.with(this).load(memoUserBean!!.avatarUrl).into(ivHead!!)
            } else {
                ivHead!!.setImageResource(R.drawable.ic_head_cute)
            }
            // The VIP badge is visible only when vipType is non-null and neither 0 nor 6.
            if (memoUserBean!!.vipType != null) {
                if (memoUserBean!!.vipType == null || memoUserBean!!.vipType != 0) {
                    if (memoUserBean!!.vipType == null || memoUserBean!!.vipType != 6) {
                        ivHeadVip!!.visibility = View.VISIBLE
                    } else {
                        ivHeadVip!!.visibility = View.GONE
                    }
                } else {
                    ivHeadVip!!.visibility = View.GONE
                }
            } else {
                ivHeadVip!!.visibility = View.GONE
            }
            // A null growthValue counts as 0 when looking up the level name.
            var userGrowthValue = 0
            if (memoUserBean!!.growthValue != null) {
                userGrowthValue = memoUserBean!!.growthValue!!
            }
            tvLevel!!.text = GrowthValueUtils.getInstance().getLevelName(userGrowthValue).levelName
        }

        findViewById<View>(R.id.mCoordinatorLayout).background = getGradientDrawable()
        findViewById<CommonTitleView>(R.id.title_bar).setBackgroundColor(THEME_COLOR)
        // immersionBar may be null, in which case the status bar color is left as it is.
        immersionBar?.statusBarColorInt(THEME_COLOR)?.init()
    }

    /**
     * Sets up the chart once. Tapping a point with y above 0 shows its time in a toast, so days
     * with no record are ignored. The left axis starts at 0 with its labels, line and grid hidden.
     * Only horizontal scaling is allowed.
     */
    private fun initChart(mChart: LineChart) {
        mChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                if (e.y.toInt() > 0){
                    toast(StringUtils.getHourMiniteString(e.y.toInt()))
                }
            }

            override fun onNothingSelected() {

            }
        })
        mChart.setDrawGridBackground(false)

        val mDescription = mChart.description
        mDescription.isEnabled = false
        mChart.setDrawBorders(false)
        //设置坐标轴
        val mXAxis = mChart.xAxis
        val mAxisLeft = mChart.axisLeft
        val mAxisRight = mChart.axisRight
        mAxisLeft.isEnabled = true
        mAxisRight.isEnabled = false
        mXAxis.setDrawAxisLine(false)
        mXAxis.setDrawGridLines(false)
        // This is the formatter before the first load; onNext switches it to the monthly formatter
        // for monthly ranges.
        mXAxis.valueFormatter = RecordWeekXFormater()
        mXAxis.granularity = 1f
        mXAxis.position = XAxis.XAxisPosition.BOTTOM
        mAxisLeft.axisMinimum = 0f
        mAxisLeft.granularity = 1f
        mAxisLeft.setDrawAxisLine(false)
        mAxisLeft.setDrawGridLines(false)
        mAxisLeft.setDrawZeroLine(false)
        mAxisLeft.setDrawLabels(false)
        // The limit line sits at 8 * 60 = 480 minutes, which marks 08:00 against the rise times.
        val llXAxis = LimitLine(8 * 60F)
        llXAxis.lineColor = resources.getColor(R.color.green)
        llXAxis.lineWidth = 0.8F
        mAxisLeft.addLimitLine(llXAxis)

        // 设置交互
        mChart.setTouchEnabled(true)
        mChart.setDragEnabled(true)
        mChart.setScaleXEnabled(true)
        mChart.setScaleYEnabled(false)
        mChart.setPinchZoom(false)

        val mLegend = mChart.legend
        mLegend.isEnabled = false
    }

    companion object {
        /**
         * 0xFF56B784 is an opaque ARGB color; toInt keeps its bits as a signed Int color value.
         */
        private const val THEME_COLOR = 0xFF56B784.toInt()

        /**
         * Opens this screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MorningAnalysisActivity::class.java))
        }
    }

}
