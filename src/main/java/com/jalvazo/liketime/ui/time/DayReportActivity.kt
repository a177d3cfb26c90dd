/*
 * Shows a report for one calendar day: a pie chart of how many minutes each record type took, a
 * list of the same totals, and a share action that saves a capture of a view as a JPEG. onCreate
 * sets up the views, then initData reads year, month and day from the intent (today if absent)
 * into the shared Calendar, and updateData starts a MyTask. The task loads the day's accumulations
 * from DBManager off the main thread and fills the activity's lists; onPostExecute then pushes
 * them into the chart, the list adapter and a view flipper (child 0 data, 1 loading, 2 empty).
 * Tapping a slice fills the center labels, and the top-bar menu offers sharing or picking another
 * date, which writes into cal and reloads. The year, month and day fields hold a 1-based month,
 * while Calendar and the date picker use 0-based months.
 */
package com.jalvazo.liketime.ui.time

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.TimeEntry
import com.jalvazo.liketime.bean.TimePieEntry
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.TimeEntryCannotCheckProvider
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.utils.formater.TimeValueFormatter
import com.jalvazo.liketime.view.AutofitTextView
import com.jalvazo.liketime.view.viewflipper.FlippingImageView
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.permission.Permission
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Calendar

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The activity is its own chart-selection and date-set listener, so initViews and
 * showDatePickerDialog pass this to the chart and the picker.
 */
class DayReportActivity : BaseFragmentActivity(), OnChartValueSelectedListener,
    DatePickerDialog.OnDateSetListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var mflippingIv: FlippingImageView
    private lateinit var viewFlipper: MyViewFlipper
    private var myTask: MyTask? = null
    private var datePickerDialog: DatePickerDialog? = null
    private lateinit var chart: PieChart
    private lateinit var centerTv: AutofitTextView
    private lateinit var percentTv: TextView
    private lateinit var mAdapter: MultiTypeAdapter
    private lateinit var items: Items
    private lateinit var shareContainerView: View
    private lateinit var tvShareDate: TextView
    private lateinit var tvShareWeek: TextView
    private lateinit var timeEntryMultiCheckProvider: TimeEntryCannotCheckProvider
    /**
     * Index into recordTypeList for the slice shown in the center labels; onPreExecute resets it
     * to 0 on every reload.
     */
    private var currentSelected = 0
    /**
     * Sum of minutes over accumulations whose record type was found; it is the denominator for the
     * center percent, the slice value formatter and the list provider.
     */
    private var totalMinutes: Int = 0
    /**
     * Today's date, used only as defaults when the intent carries no date.
     */
    private var cYear = 0
    private var cMonth = 0
    private var cDay = 0
    /**
     * Date currently shown, with month in 1..12; updateData copies these from cal.
     */
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Null until the first task has queried the database; the share menu treats null and empty
     * alike.
     */
    private var recordAccumulateList: List<RecordAccumulate>? = null
    /**
     * entries, entryColors, recordTypeList and timePieEntries are filled in the same loop, so
     * index i refers to the same record type in each; they can be shorter than
     * recordAccumulateList when a type lookup fails.
     */
    private val entries = ArrayList<PieEntry>()
    private val entryColors = ArrayList<Int?>()
    private val recordTypeList: MutableList<RecordType> = ArrayList()
    private val timePieEntries = ArrayList<TimeEntry>()
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, since Calendar numbers Sunday as 1.
     */
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
    val pm: PreferenceManager by lazy { PreferenceManager(this) }
    /**
     * Holds the selected date; initData and onDateSet write into it, and updateData reads it back
     * into year, month and day.
     */
    private val cal = Calendar.getInstance()


    /**
     * Holds the activity only weakly, so a task still running after the activity is gone does not
     * keep it alive; it returns -1 if the activity was collected, 0 when the day has no
     * accumulations and 1 otherwise.
     */
    class MyTask(private val ref: WeakReference<DayReportActivity>) :
        AsyncTask<Void, Void?, Int?>() {
        override fun doInBackground(vararg arrayOfVoids: Void?): Int {
            val ref = ref.get()

                ?: return -1

            // When pm.needDistinguishSleep is set, the sleep record type id is passed as well and
            // the other getDayAccumulation overload is used.
            ref.recordAccumulateList = if (ref.pm.needDistinguishSleep) {
                DBManager.getInstance()
                    .getDayAccumulation(
                        ref.pm
                            .sleepRecordTypeId, ref.year, ref
                            .month, ref.day
                    )
            } else {
                DBManager.getInstance()
                    .getDayAccumulation(ref.year, ref.month, ref.day)
            }

            // Cleared before refilling so loading another date does not append to the previous
            // day's lists.
            ref.recordTypeList.clear()
            ref.timePieEntries.clear()

            val size = ref.recordAccumulateList!!.size
            // Reset so totals from a previous date are not carried over.
            ref.totalMinutes = 0
            return if (size > 0) {
                ref.entries.clear()
                ref.entryColors.clear()
                for (i in 0 until size) {
                    val r = ref.recordAccumulateList!![i]
                    val recordType =
                        DBManager.getInstance().findRecordTypeById(
                            r.typeId
                        )
                    // Accumulations whose type cannot be found are skipped everywhere, including
                    // the total: accumulations of 30 and 90 minutes where only the first type
                    // exists give one slice and totalMinutes 30.
                    if (null != recordType) {
                        ref.recordTypeList.add(recordType)
                        ref.totalMinutes += r.totalMinites
                        ref.entries
                            .add(
                                TimePieEntry(
                                    recordType, r.totalMinites.toFloat(),
                                    recordType.typeName
                                )
                            )
                        ref.entryColors
                            .add(recordType.typeColor)

                        ref.timePieEntries.add(
                            TimeEntry(
                                recordType, r
                                    .totalMinites
                            )
                        )
                    }
                }
                // 1 is returned even when every type lookup failed and the lists stayed empty.
                1
            } else {
                0
            }

        }

        // Runs on the main thread; -1 means the activity was already gone, so nothing is touched.
        override fun onPostExecute(result: Int?) {
            super.onPostExecute(result)
            if (result == -1) {
                return
            }
            val ref = ref.get() ?: return
            if (result == 1) {


                // Child 0 is the data page with chart and list.
                ref.viewFlipper.displayedChild = 0
                // The center labels are filled for the first record type and then hidden at once,
                // so they only appear after onValueSelected makes them visible again.
                ref.centerViewUpdate(
                    0,
                    ref.recordAccumulateList
                        ?.get(0)!!
                )
                ref.setPieData()
                ref.centerTv.visibility = View.GONE
                ref.percentTv.visibility = View.GONE
                ref.items.clear()
                // The list shows the same per-type totals as the chart; the provider gets
                // totalMinutes so each row can relate its minutes to the day.
                ref.items.addAll(ref.timePieEntries)
                ref.timeEntryMultiCheckProvider.setTotalMinites(ref.totalMinutes)
                ref.mAdapter.notifyDataSetChanged()

            } else {
                // Child 2 is shown when the day has no accumulations.
                ref.viewFlipper.displayedChild = 2
            }

        }

        // Before loading, shows flipper child 1 with the animated loading image and resets the
        // selection.
        override fun onPreExecute() {
            super.onPreExecute()
            val ref = ref.get() ?: return
            ref.currentSelected = 0

            ref.viewFlipper.displayedChild = 1
            ref.mflippingIv.startAnimation()
        }

    }

    /**
     * Does nothing when currentSelected is outside recordTypeList; otherwise shows the type name
     * in its color and two lines, the hour-minute text and the share of totalMinutes, both taken
     * from item, which must then be non-null.
     */
    private fun centerViewUpdate(currentSelected: Int, item: RecordAccumulate?) {
        if (recordTypeList.size > currentSelected) {
            centerTv.visibility = View.VISIBLE
            percentTv.visibility = View.VISIBLE
            centerTv.text = recordTypeList[currentSelected].typeName
            centerTv.setTextColor(recordTypeList[currentSelected].typeColor)
            val timeStr = StringUtils.getHourMiniteString(
                item!!.totalMinites
            )
            val pencent = StringUtils.getPercent(
                totalMinutes,
                item.totalMinites
            )
            // trimIndent drops the shared indentation and the leading and trailing blank lines,
            // leaving exactly the time line and the percent line.
            percentTv.text = """
                $timeStr
                $pencent
                """.trimIndent()
            percentTv.setTextColor(recordTypeList[currentSelected].typeColor)
        }
    }

    /**
     * When storage permission is held, share runs directly; on denial a toast is shown if a
     * rationale should be shown, otherwise the app's permission settings are opened with an
     * explanation.
     */
    private fun grandStoragePermission() {

        PermissionController().checkPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            {
                //有权限
                share()
            },
            { permissionStatus: Permission ->
                if (permissionStatus.shouldShowRequestPermissionRationale) {
                    toast("分享失败，分享截图需要获取存储权限")
                } else {
                    PermissionController().openAppPermissionSetting(this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开")
                }
            }
        )

    }

    /**
     * Builds the pie from entries and entryColors, which are index-aligned, so slice i gets the
     * color of record type i.
     */
    private fun setPieData() {
        val dataSet = PieDataSet(entries, "")
        dataSet.setDrawIcons(false)
        dataSet.sliceSpace = 1f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 2f
        dataSet.colors = entryColors
        val data = PieData(dataSet)
        // The formatter receives totalMinutes so slice values are rendered relative to the day's
        // total.
        data.setValueFormatter(TimeValueFormatter(totalMinutes))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        chart.data = data
        // Clears any highlight left from the previously shown date before redrawing.
        chart.highlightValues(null)
        chart.invalidate()
    }

    /**
     * 显示日历对话框
     */
    private fun showDatePickerDialog() {
        // A single dialog instance is reused and re-initialized with the shown date; month - 1
        // because the picker uses 0-based months like Calendar.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance(
                this@DayReportActivity, year,
                month - 1, day
            )
        } else {
            datePickerDialog!!.initialize(
                this@DayReportActivity, year,
                month - 1, day
            )
        }
        datePickerDialog!!.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog!!.setTitle("选择日期")
        datePickerDialog!!.show(supportFragmentManager, "Datepickerdialog")
        // Limits picking to dates up to now.
        datePickerDialog!!.maxDate = Calendar.getInstance()
    }

    /**
     * Re-reads the date from cal, for example Calendar.MONTH 2 gives month 3, then starts a fresh
     * load and refreshes the share labels.
     */
    private fun updateData() {
        year = cal[Calendar.YEAR]
        month = cal[Calendar.MONTH] + 1
        day = cal[Calendar.DAY_OF_MONTH]

        if (null != myTask) {
            // A running task is cancelled so its onPostExecute is replaced by onCancelled and
            // cannot overwrite the newer date's result.
            if (myTask!!.status == AsyncTask.Status.RUNNING) {
                myTask!!.cancel(true)
            }
        }
        myTask = MyTask(WeakReference(this))
        myTask!!.execute()
        updateShareView()
    }

    /**
     * 更新分享图的界面
     *
     */
    private fun updateShareView() {
        cal[Calendar.DAY_OF_MONTH]
        // DAY_OF_WEEK runs 1..7 starting with Sunday, so week - 1 selects from weeks.
        val week = cal[Calendar.DAY_OF_WEEK]
        tvShareDate.text = StringUtils.makeYearMonthDayString(year, month, day)
        tvShareWeek.text = weeks[week - 1]

    }

    /**
     * The extras use the same keys as the companion constants; the month extra is treated as
     * 1-based, because cal receives month - 1.
     */
    fun initData() {
        cYear = cal[Calendar.YEAR]
        cMonth = cal[Calendar.MONTH] + 1
        cDay = cal[Calendar.DAY_OF_MONTH]

        year = intent.getIntExtra("year", cYear)
        month = intent.getIntExtra("month", cMonth)
        day = intent.getIntExtra("day", cDay)

        // Writing into cal is required because updateData reads the date back from cal, not from
        // the fields.
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month - 1
        cal[Calendar.DAY_OF_MONTH] = day

        updateData()
    }

    /**
     * Must run before initData, since the task's callbacks and updateShareView use these views.
     */
    fun initViews() {

        shareContainerView = findViewById(R.id.ll_share_container)
        centerTv = findViewById(R.id.tv_center)
        percentTv = findViewById(R.id.tv_percent)
        viewFlipper = findViewById(R.id.vf_container)
        mflippingIv = findViewById(R.id.iv_loading)
        tvShareDate = findViewById(R.id.date)
        tvShareWeek = findViewById(R.id.week)

        //环形图
        chart = findViewById(R.id.chart1)
        chart.getDescription().isEnabled = false
        chart.setExtraOffsets(5f, 10f, 5f, 5f)

        chart.dragDecelerationFrictionCoef = 0.95f

        chart.setDrawHoleEnabled(true)
        chart.setHoleColor(Color.WHITE)

        chart.setTransparentCircleColor(Color.WHITE)
        chart.setTransparentCircleAlpha(110)

        // Hole and transparent circle radii are percentages of the chart radius, leaving a thin
        // translucent ring between 58 and 61.
        chart.holeRadius = 58f
        chart.transparentCircleRadius = 61f

        chart.setDrawCenterText(true)
        chart.setDrawEntryLabels(true)
        chart.setUsePercentValues(false)

        // enable rotation of the chart by touch
        chart.isRotationEnabled = true

        // Slices grow in along the Y axis over 1000 ms.
        chart.animateY(1000, Easing.EaseInOutQuad)
        chart.setOnChartValueSelectedListener(this)
        chart.setEntryLabelColor(Color.WHITE)
        chart.setEntryLabelTextSize(12f)
        val legend1 = chart.legend
        legend1.isEnabled = false
        // This later call overrides the earlier setDrawEntryLabels(true), so slices show values
        // but no type names.
        chart.setDrawEntryLabels(false)
        //设置使用百分比显示，不然设置默认显示时间
        chart.setUsePercentValues(false)

        // Rows are TimeEntry objects rendered by this provider; items is the list that
        // onPostExecute clears and refills.
        timeEntryMultiCheckProvider = TimeEntryCannotCheckProvider(this)
        mAdapter = MultiTypeAdapter()
        mAdapter.register(
            TimeEntry::class.java, timeEntryMultiCheckProvider
        )
        items = Items()
        recyclerView = findViewById(R.id.rv_time_entry)
        mAdapter.setItems(items)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Item spacing is 6 dp converted to pixels for the device density.
        recyclerView.addItemDecoration(ListSpacingItemDecoration(DensityUtils.dp2px(this, 6f)))
        recyclerView.adapter = mAdapter
    }

    /**
     * Views are created before data loading starts and the title is set before initTopBar copies
     * it into the title bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_day_report)
        title = "日报"
        initViews()
        initData()
        initTopBar()
    }

    private fun initTopBar() {
        // The title bar's top margin is set to the status bar height, so the bar sits below the
        // status bar.
        val lp = findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setRightImage(R.mipmap.top_tool_bar_more_white)
        // The first listener closes the screen; the second is left empty.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({
            finish()
        }, {

        })
        findViewById<CommonTitleView>(R.id.title_bar).setRightImageClickListener { v ->
            showPopupMenu(v)
        }
    }

    private fun showPopupMenu(anchor: View?) {
        val menu = PopupMenu(this, anchor)

        menu.inflate(R.menu.menu_day_report)

        // Returning true marks the share and calendar items as handled; any other item falls
        // through to false.
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.item_share -> {
                    // Sharing needs at least one loaded accumulation; a null or empty list shows
                    // the same toast.
                    if (null != recordAccumulateList) {
                        if (recordAccumulateList!!.isNotEmpty()) {
                            grandStoragePermission()
                        } else {
                            toast("今日还没有记录哦~", 0)
                        }
                    } else {
                        toast("今日还没有记录哦~", 0)
                    }
                    return@setOnMenuItemClickListener true
                }
                R.id.item_calendar -> {
                    showDatePickerDialog()
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }

        menu.show()
    }

    /**
     * Shows a loading popup, then after 300 ms on UiHandler saves shareContainerView as a JPEG; on
     * success the saved uri is offered through an ACTION_SEND chooser, and the popup is dismissed
     * whether saving succeeded or not.
     */
    private fun share() {
        val popupView = XPopup.Builder(this).asLoading("截图中...").show()
        UiHandler.postDelayed({
            val view = shareContainerView
            ViewCapture.with(view)
                .asJPG()
                .setOnSaveResultListener { isSuccess: Boolean, filePath: String?, uri: Uri? ->
                    if (isSuccess) {
                        val intentToShareImage = Intent(Intent.ACTION_SEND)
                        intentToShareImage.type = "image/jpeg"
                        intentToShareImage.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(Intent.createChooser(intentToShareImage, "分享到..."))
                    }
                    popupView.dismiss()
                }.save()
        }, 300)
    }

    /**
     * The picker's 0-based month goes straight into Calendar.MONTH; updateData then converts it to
     * the 1-based month field.
     */
    override fun onDateSet(
        dialog: DatePickerDialog, year: Int, month: Int,
        day: Int
    ) {
        cal[Calendar.YEAR] = year
        cal[Calendar.MONTH] = month
        cal[Calendar.DAY_OF_MONTH] = day
        updateData()
    }

    /**
     * Only TimePieEntry slices are handled; the index of the matching typeId is searched, and if
     * none matches currentSelected keeps its previous value.
     */
    override fun onValueSelected(entry: Entry, highlight: Highlight) {
        if (entry is TimePieEntry) {
            val recordType = entry.recordType
            val size = recordTypeList.size
            for (index in 0 until size) {
                if (recordType.typeId == recordTypeList[index].typeId) {
                    currentSelected = index
                }
            }
            // The accumulation row is looked up by the selected record type's typeId.
            centerViewUpdate(
                currentSelected,
                recordAccumulateList!!.lastOrNull { it.typeId == recordTypeList[currentSelected].typeId }
            )
        }
    }

    /**
     * Clearing the selection leaves the center labels as they were.
     */
    override fun onNothingSelected() {

    }

    /**
     * Intent extra keys shared by start and the lookups in initData.
     */
    companion object {
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"

        /**
         * Starts the report for the given date; month should be 1-based to match initData.
         */
        fun start(context: Context, year: Int, month: Int, day: Int) {
            val intent = Intent(context, DayReportActivity::class.java)
            intent.putExtra(YEAR, year)
            intent.putExtra(MONTH, month)
            intent.putExtra(DAY, day)
            context.startActivity(intent)
        }
    }
}
