/*
 * Tests the Time tab of MainActivity against five records the setup writes for today, another day
 * of this month and another month of this year. The setup then reopens the main screen, which is
 * inherited from LikeTimeTestBase along with db and the date fields. Each test opens a sub-tab by
 * its visible text and changes the period or view through the top menus. It reads list rows back
 * as strings joined from chosen TextViews and compares them with totals derived from the seeded
 * times. The share checks count non-empty image files in the app's pictures directory before and
 * after the tap, and inspect the chooser intent.
 */
package com.jalvazo.liketime.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.PieChart
import com.jalvazo.liketime.LikeTimeTestBase
import com.jalvazo.liketime.R
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.fragment.second.AccumulateFragment
import com.jalvazo.liketime.fragment.second.TimeLineFragment
import com.jalvazo.liketime.ui.share.AccumlateShareActivity
import com.jalvazo.liketime.ui.share.OverviewShareActivity
import com.jalvazo.liketime.ui.share.TimeLineShareActivity
import com.jalvazo.liketime.ui.time.DayReportActivity
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.view.timeline.TimeLine
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper
import com.jalvazo.parent.Tabs.waitFor
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The Time tab's timeline, statistics, analysis, drill-down lists, day report and
 * share screens, reached from MainActivity with records the test makes on several days and types.
 */
@RunWith(RobolectricTestRunner::class)
class TimeTabStatisticsTest : LikeTimeTestBase() {
    /**
     * The first two active types; only a gets the sub-type and the records of other days.
     */
    private lateinit var a: RecordType
    private lateinit var b: RecordType

    /** A day of this month outside this week, and a month of this year other than this one. */
    private val otherDay = if (day >= 8) 1 else 28
    /**
     * January gives December, and any other month gives January, so the value is never the current
     * month.
     */
    private val otherMonth = if (month != 1) 1 else 12

    @Before
    fun openTimeTab() {
        // Work scheduled on Schedulers.newThread runs on the calling thread instead, so results
        // are ready when the test reads the views.
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        val types = db.activeRecordTypes
        a = types[0]
        b = types[1]
        // The returned id is stored as a string in today's record of type a, giving it the
        // sub-type 会议.
        val sub = db.insertRecordSubType(RecordSubType(0, a.typeId, "#FF8800", "会议", 0, 0, "", 0))
        // Seeded totals: today a 2h and b 30m; this month adds 1h of a; the other month adds 4h of
        // a and 1h of the third type. The week therefore holds a 2h and b 30m, the month a 3h and
        // b 30m, and the year a 7h, the third type 1h and b 30m.
        add(day, month, a, "01:00", "03:00", sub.toString())
        add(day, month, b, "03:00", "03:30")
        add(otherDay, month, a, "09:00", "10:00")
        add(15, otherMonth, a, "13:00", "17:00")
        add(15, otherMonth, types[2], "07:00", "08:00")
        // The app is started again, now with the records in its database.
        main = openMain()
    }

    private fun add(d: Int, m: Int, type: RecordType, start: String, end: String, sub: String? = null) {
        // Captured first because inside apply, year names the Record's own property, not the
        // test's.
        val y = year
        db.insertRecord(Record().apply { year = y; month = m; day = d; typeId = type.typeId; startTime = start; endTime = end; subTypeId = sub; comment = "" })
    }

    /**
     * Depth-first search through nested fragment managers. It descends only into fragments that
     * have a host, since childFragmentManager throws on a fragment that is not attached.
     */
    private fun <T : Fragment> find(fm: FragmentManager, type: Class<T>): T? = fm.fragments.firstNotNullOfOrNull {
        if (type.isInstance(it)) type.cast(it) else if (it.host != null) find(it.childFragmentManager, type) else null
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; partial matches
     * do not count.
     */
    private fun View.byText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).byText(text) }
        else -> null
    }

    /** Taps the control that shows this text, as the user taps a tab. */
    private fun clickText(root: View, text: String) {
        var v = root.byText(text) ?: error("no $text")
        // The matched label is often not clickable itself, so the walk climbs parents until it
        // reaches one with a click listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        idle()
    }

    private fun subTab(title: String) = clickText(timeTab.requireView(), title)

    /** Opens one of the Time tab's top menus (⋮ or the period drop-down) and picks an item. */
    private fun menu(anchor: Int, item: Int) {
        timeTab.requireView().findViewById<View>(anchor).performClick()
        menuItem(item)
    }

    private fun rowViews(rv: RecyclerView): List<View> {
        // An exact 1080 px width and up to 8000 px height lets the list lay out every row, so
        // childCount covers all of them and not only the visible screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Each row's texts of the given views, joined; a percentage after the time is left out. */
    private fun texts(row: View, ids: IntArray) =
        ids.joinToString(" ") { row.findViewById<TextView>(it)?.text?.toString()?.substringBefore("    ") ?: "" }.trim()

    private fun rows(rv: RecyclerView, vararg ids: Int) = rowViews(rv).map { texts(it, ids) }.filter { it.isNotEmpty() }

    /**
     * Rows come straight from the adapter, so no layout is needed; empty rows are kept here, which
     * keeps indexOf results equal to adapter positions.
     */
    private fun rows(lv: ListView, vararg ids: Int) = (0 until lv.adapter.count).map { texts(lv.adapter.getView(it, null, lv), ids) }

    private fun totals(root: View) = rows(root.findViewById<RecyclerView>(R.id.rv_time_entry), R.id.tv_name, R.id.tv_totaltime)

    /**
     * The tests treat child 0 as the records page and 2 as the empty page, and they wait for it to
     * leave 1 while data loads.
     */
    private fun shown(root: View) = root.findViewById<MyViewFlipper>(R.id.vf_container).displayedChild

    private fun ListView.clickRow(position: Int) {
        // The view passed in is freshly inflated from the adapter rather than an on-screen row,
        // which is enough for the item click listener.
        performItemClick(adapter.getView(position, null, this), position, position.toLong())
        idle()
    }

    private fun pickYesterday(fm: FragmentManager) {
        val picker = fm.findFragmentByTag("Datepickerdialog") as DatePickerDialog
        // Yesterday never holds a seeded record: it is not otherDay by the rule above, and it lies
        // in otherMonth only if today did too. Calendar.MONTH is zero-based, which is the month
        // numbering the picker's onDayOfMonthSelected uses.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DATE, -1) }
        picker.onDayOfMonthSelected(yesterday[Calendar.YEAR], yesterday[Calendar.MONTH], yesterday[Calendar.DAY_OF_MONTH])
        picker.requireView().click(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok)
    }

    /** tapShare writes one more image file, 300 ms later, and opens the chooser with it. */
    private fun assertSharesAnImage(screen: Activity, tapShare: () -> Unit) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!
        val before = dir.list()?.size ?: 0
        tapShare()
        // Advancing 400 ms covers the 300 ms delay before the file is written and the chooser
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", send.type)
        assertTrue(send.hasExtra(Intent.EXTRA_STREAM))
        // Only non-empty files are counted, so a file created but never written does not pass.
        assertEquals(before + 1, dir.listFiles()!!.count { it.length() > 0 })
    }

    /**
     * Looked up again on every read, so it follows the fragment that the period menu may replace.
     */
    private val stats get() = find(timeTab.childFragmentManager, AccumulateFragment::class.java)!!.requireView()

    /**
     * Down time and event time are both 0; the two calls use the same point for down and up, so
     * the pair reads as a tap.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** The door view's centre button opens the piece under its marker. */
    private fun tapCentre(door: TimeLine) {
        touch(door, MotionEvent.ACTION_DOWN, 540f, 540f)
        touch(door, MotionEvent.ACTION_UP, 540f, 540f)
        idle()
    }

    @Test
    fun timelineShowsTheDayAsDoorListAndCircle() {
        subTab("时间轴")
        val drop = R.id.ll_tv_top_tool_drop_down_container
        val page = find(timeTab.childFragmentManager, TimeLineFragment::class.java)!!.requireView()
        menu(drop, R.id.item_door)
        val door = page.findViewById<TimeLine>(R.id.timeline)
        // A fixed 1080 × 1620 size gives the view real geometry for the touch coordinates used
        // below.
        door.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1620, View.MeasureSpec.EXACTLY))
        door.layout(0, 0, 1080, 1620)
        // The marker starts at 00:00, on the unrecorded slot before the first record.
        tapCentre(door)
        val add = shadowOf(main).nextStartedActivity
        assertEquals(AddRecordActivity::class.java.name, add.component!!.className)
        // The first record starts at 01:00, so the slot before it runs from midnight to 01:00.
        assertEquals("00:00-01:00", (add.getSerializableExtra("record") as Record).let { "${it.startTime}-${it.endTime}" })
        // Moved to 02:00 on the left bar, it is on the first record.
        fun size(name: String) = TimeLine::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(door).toFloat()
        // x lies left of centre, halfway between the inner and outer radius; y lies below centre
        // by 5/7 of the bar length. Only a DOWN is sent, which moves the marker without opening
        // anything until tapCentre.
        touch(door, MotionEvent.ACTION_DOWN, 540 - (size("timeLineRadius") + size("timeLineInnerRadius")) / 2, 540 + size("timeLineBarLength") * 5 / 7)
        tapCentre(door)
        assertEquals(a.typeId, (next(main, EditRecordActivity::class.java).get().intent.getSerializableExtra("record") as Record).typeId)

        menu(drop, R.id.item_list)
        val list = page.findViewById<RecyclerView>(R.id.list_view)
        assertEquals(View.VISIBLE, list.visibility)
        // The circle view below must show the same first three rows as the list.
        val dayRows = listOf("00:00~01:00 未记录(点击添加)", "01:00~03:00 ${a.typeName}", "03:00~03:30 ${b.typeName}")
        assertEquals(dayRows, rows(list, R.id.tv_start, R.id.tv_type_name).take(3))
        rowViews(list)[1].performClick()
        assertEquals(a.typeId, (next(main, EditRecordActivity::class.java).get().intent.getSerializableExtra("record") as Record).typeId)
        menu(drop, R.id.item_circle)
        val circle = page.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(View.VISIBLE, circle.visibility)
        assertEquals(dayRows, rows(circle, R.id.tv_start, R.id.tv_type_name).take(3))

        menu(R.id.ll_top_tool_bar_right, R.id.item_hide_unrecorded)
        // Hiding unrecorded time drops the 00:00 slot and the rest of the day after 03:30.
        assertEquals(listOf("01:00~03:00 ${a.typeName}", "03:00~03:30 ${b.typeName}"), rows(list, R.id.tv_start, R.id.tv_type_name))
        menu(R.id.ll_top_tool_bar_right, R.id.item_reverse_order)
        // Reverse order works on the filtered list, so the hidden slots stay hidden.
        assertEquals(listOf("03:00~03:30 ${b.typeName}", "01:00~03:00 ${a.typeName}"), rows(list, R.id.tv_start, R.id.tv_type_name))

        // The date picker moves to yesterday, a day without records.
        page.click(R.id.ll_current_day)
        pickYesterday(main.supportFragmentManager)
        // A day without records shows one unrecorded slot spanning the whole day.
        assertEquals(listOf("00:00~24:00 未记录(点击添加)"), rows(list, R.id.tv_start, R.id.tv_type_name))
    }

    @Test
    fun statisticsOfWeekMonthAndYearAddUpTheRecords() {
        subTab("统计")
        val drop = R.id.ll_tv_top_tool_drop_down_container
        menu(drop, R.id.item_week)
        // The untracked row is the rest of the week's 7 × 24 hours.
        assertEquals(listOf("${a.typeName} 2小时", "${b.typeName} 30分钟", "未记录 165小时30分钟"), totals(stats))
        menu(drop, R.id.item_month)
        // dropLast removes the final row; its untracked remainder depends on the length of the
        // month and the year.
        assertEquals(listOf("${a.typeName} 3小时", "${b.typeName} 30分钟"), totals(stats).dropLast(1))
        menu(drop, R.id.item_year)
        // Rows are sorted by total: a 7h, then the third type 1h, then b 30m.
        assertEquals(listOf("${a.typeName} 7小时", "${db.activeRecordTypes[2].typeName} 1小时", "${b.typeName} 30分钟"), totals(stats).dropLast(1))
    }

    @Test
    fun drillDownListsShowTheRightDays() {
        subTab("统计")
        menu(R.id.ll_tv_top_tool_drop_down_container, R.id.item_year)
        // Row 0 of the year list is a, the largest total at 7h.
        rowViews(stats.findViewById(R.id.rv_time_entry))[0].performClick()
        val months = next(main, YearMonthRecordListActivity::class.java).get()
        val monthList = months.findViewById<ListView>(R.id.list_view)
        // This month holds a 2h + 1h = 3h, and the other month 4h; a set is compared, so the order
        // does not matter.
        assertEquals(setOf("${month}月 3小时", "${otherMonth}月 4小时"), rows(monthList, R.id.tv_day, R.id.tv_interval).toSet())
        monthList.clickRow(rows(monthList, R.id.tv_day).indexOf("${month}月"))
        val days = next(months, MonthDayRecordListActivity::class.java).get().findViewById<ListView>(R.id.list_view)
        assertEquals(setOf("${day}日 2小时", "${otherDay}日 1小时"), rows(days, R.id.tv_day, R.id.tv_interval).toSet())

        // Week: the pie's slice of the second type (the last fifth, from the top) is picked, then the centre opens its days.
        menu(R.id.ll_tv_top_tool_drop_down_container, R.id.item_week)
        val pie = stats.findViewById<PieChart>(R.id.chart1)
        pie.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        pie.layout(0, 0, 600, 600)
        // The chart is measured, laid out and drawn at 600 px so the touch point falls on real
        // slices.
        pie.draw(Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)))
        touch(pie, MotionEvent.ACTION_DOWN, 212f, 181f)
        touch(pie, MotionEvent.ACTION_UP, 212f, 181f)
        assertEquals(b.typeName, stats.findViewById<TextView>(R.id.tv_center).text.toString())
        // The week holds 150 recorded minutes, and b's 30 of them are 30 / 150 = 20.0%.
        assertEquals("30分钟\n20.0%", stats.findViewById<TextView>(R.id.tv_percent).text.toString())
        stats.click(R.id.ll_center)
        val week = next(main, WeekDayRecordListActivity::class.java).get().findViewById<ListView>(R.id.list_view)
        // Only today's 03:00–03:30 record of b lies in this week.
        assertEquals(listOf("${StringUtils.makeDateString(year, month, day)} 30分钟"), rows(week, R.id.tv_day, R.id.tv_interval))
    }

    /** Day mode: an empty day shows the empty page; a type's row opens its records, its sub-types and their trend. */
    @Test
    fun dayRecordsSubTotalsAndSubTrend() {
        subTab("统计")
        menu(R.id.ll_tv_top_tool_drop_down_container, R.id.item_day)
        stats.findViewById<View>(R.id.tv_pre_month).performClick()
        idle()
        // The previous day is yesterday, which has no records, so the empty page shows; moving
        // forward again returns to today's records page.
        assertEquals(2, shown(stats))
        stats.findViewById<View>(R.id.tv_next_month).performClick()
        idle()
        assertEquals(0, shown(stats))
        rowViews(stats.findViewById(R.id.rv_time_entry))[0].performClick()

        val records = next(main, RecordListActivity::class.java).get()
        assertEquals("${a.typeName}(今天)", records.title.toString())
        val list = records.findViewById<RecyclerView>(R.id.recyclerView)
        // Today's 01:00–03:00 record of a is the only one shown, at 2 hours.
        assertEquals(listOf("01:00至03:00 2小时"), rows(list, R.id.tv_start_end, R.id.tv_interval))
        assertEquals(listOf(a.typeName), rows(list, R.id.tv_type_name))
        rowViews(list)[1].performClick()
        assertEquals(a.typeId, (next(records, EditRecordActivity::class.java).get().intent.getSerializableExtra("record") as Record).typeId)

        records.click(R.id.rightImage)
        val sub = next(records, SubAccumulateActivity::class.java).get()
        // Today's only sub-typed record is a's 2-hour record under 会议.
        assertEquals(listOf("会议 2小时"), totals(sub.window.decorView))
        sub.click(R.id.rightImage)
        val trend = next(sub, NewSubAnalysisActivity::class.java).get()
        assertEquals("共2小时  日均17分钟", trend.findViewById<TextView>(R.id.tv_total).text.toString())
        assertSharesAnImage(trend) { trend.click(R.id.rightText) }
    }

    @Test
    fun analysisOfAllTypesFromTheStatisticsMenu() {
        subTab("统计")
        menu(R.id.ll_top_tool_bar_right, R.id.item_accumulate)
        val analysis = next(main, NewAnalysisActivity::class.java).get()
        assertEquals("共2小时  日均17分钟", analysis.findViewById<TextView>(R.id.tv_total).text.toString())
        assertEquals(listOf("${a.typeName} 2小时", "${b.typeName} 30分钟"),
            rows(analysis.findViewById<RecyclerView>(R.id.rv_statistics), R.id.tv_title, R.id.tv_value))
        assertSharesAnImage(analysis) { analysis.click(R.id.rightText) }
    }

    @Test
    fun dayReportListsTheDaysRecordsAndSharesThem() {
        subTab("概览")
        menu(R.id.ll_top_tool_bar_right, R.id.item_daily_report)
        val report = next(main, DayReportActivity::class.java).get()
        val root = report.window.decorView
        // Rows are read only after the page stops showing child 1 while the report loads.
        waitFor { shown(root) != 1 }
        assertEquals(listOf("${a.typeName} 2小时", "${b.typeName} 30分钟"), totals(root))
        // Share sits in the overflow menu, so the tap opens the menu and then picks the item.
        assertSharesAnImage(report) { report.click(R.id.rightImage); menuItem(R.id.item_share) }

        // Yesterday has no records: the empty page, and nothing to share.
        report.click(R.id.rightImage)
        menuItem(R.id.item_calendar)
        pickYesterday(report.supportFragmentManager)
        // Yesterday has no records, so the report ends on the empty page.
        waitFor { shown(root) == 2 }
        report.click(R.id.rightImage)
        menuItem(R.id.item_share)
        assertEquals("今日还没有记录哦~", ShadowToast.getTextOfLatestToast())
        // No chooser is started when there is nothing to share.
        assertNull(shadowOf(report).nextStartedActivity)
    }

    @Test
    fun eachSubTabSharesAnImage() {
        // Each sub-tab's share item must open its own share screen, and each of those screens must
        // produce an image.
        for ((tab, screen) in listOf("概览" to OverviewShareActivity::class.java, "时间轴" to TimeLineShareActivity::class.java, "统计" to AccumlateShareActivity::class.java)) {
            subTab(tab)
            menu(R.id.ll_top_tool_bar_right, R.id.item_share)
            val share = next(main, screen).get()
            assertSharesAnImage(share) { share.click(R.id.rightText) }
        }
    }
}
