/*
 * UI tests of the main screen's Time tab, each starting from a freshly seeded app with
 * MainActivity open on that tab. They click through the sub-tabs, menus, overview, stamps,
 * add-record form and record-type screens. After each step they idle the looper and check both the
 * views and the database. The private helpers read the overview's visible rows, click an indicator
 * title, and walk from the overview's clock to the record type list.
 */
package com.jalvazo.liketime.fragment.first

import android.graphics.Color
import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.jalvazo.liketime.LikeTimeTestBase
import com.jalvazo.liketime.R
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.manager.ActionRecordManager
import com.jalvazo.liketime.ui.AddRecordActivity
import com.jalvazo.liketime.ui.RecordListActivity
import com.jalvazo.liketime.ui.RecordSubTypeListActivity
import com.jalvazo.liketime.ui.RecordTypeCompleteListActivity
import com.jalvazo.liketime.ui.RecordTypeDetailActivity
import com.jalvazo.liketime.ui.RecordTypeListActivity
import com.jalvazo.liketime.ui.SetTimerActivity
import com.jalvazo.liketime.ui.morning.MorningAnalysisActivity
import com.jalvazo.liketime.ui.time.FlipClockActivity
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.view.TagView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The Time tab of the main screen: sub-tabs and menus, the day overview, stamps, record types. */
@RunWith(RobolectricTestRunner::class)
class TimeTabTest : LikeTimeTestBase() {

    /**
     * Only attached children are read, and children without a tv_title view are skipped. Each row
     * reads as its title and value joined by a space.
     */
    private fun overviewRows(): List<String> {
        val rv = overview.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until rv.childCount).mapNotNull { i ->
            rv.getChildAt(i).findViewById<TextView>(R.id.tv_title)?.let { it.text.toString() + " " + rv.getChildAt(i).findViewById<TextView>(R.id.tv_value).text }
        }
    }

    /** Clicks a sub-tab's title in the magic indicator. */
    private fun subTab(title: String) {
        val found = ArrayList<View>()
        // The match must be unique. The clickable tab is two parents above the matched text view.
        timeTab.requireView().findViewById<View>(R.id.magic_indicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT)
        (found.single().parent.parent as View).performClick()
        idle()
    }

    /** Overview › clock › the type grid's ✎ entry: the record type list. */
    private fun openTypeList(): RecordTypeListActivity {
        overview.requireView().click(R.id.iv_clock)
        val setTimer = next(main, SetTimerActivity::class.java).get()
        val grid = setTimer.findViewById<RecyclerView>(R.id.rv_record_type)
        // The last cell of the type grid is the entry that opens the type list.
        row(grid, grid.adapter!!.itemCount - 1).findViewById<View>(R.id.tv_name).performClick()
        return next(setTimer, RecordTypeListActivity::class.java).get()
    }

    @Test
    fun subTabsAndOverviewMenuOpenFlipClockAndMorningStats() {
        val view = timeTab.requireView()
        subTab("统计")
        // Opening 统计 shows the drop-down, which starts on 按年.
        assertEquals("按年", view.findViewById<TextView>(R.id.tv_top_tool_drop_down_name).text.toString())
        subTab("时间轴")
        view.click(R.id.ll_top_tool_bar_right)
        // The reverse-order menu item flips the stored timeline sort to true.
        menuItem(R.id.item_reverse_order)
        assertEquals(true, pm.timelineSort)
        subTab("概览")
        assertEquals(View.GONE, view.findViewById<View>(R.id.ll_tv_top_tool_drop_down_container).visibility)

        // The hidden morning button checks in once a day, inside the morning hours.
        ActionRecordManager.START_MORNING_TIME = 0
        ActionRecordManager.END_MORNING_TIME = 24 * 60
        try {
            view.click(R.id.ll_top_tool_bar_morning)
            // The second click on the same day is refused with a toast, leaving one check-in.
            view.click(R.id.ll_top_tool_bar_morning)
            assertEquals("今天已经打过卡了", ShadowToast.getTextOfLatestToast())
        } finally {
            ActionRecordManager.START_MORNING_TIME = 240
            ActionRecordManager.END_MORNING_TIME = 600
        }
        val checkIn = db.getAllActionRecords("", ActionRecordManager.ActionType.TYPE_MORNING).single()
        view.click(R.id.ll_top_tool_bar_right)
        menuItem(R.id.item_morning_accumulate)
        val stats = next(main, MorningAnalysisActivity::class.java).get()
        // With one check-in, the average equals that check-in's time, and the streak is 1天.
        assertEquals(StringUtils.getHourMiniteString4(StringUtils.hourMiniteStringToMinite(checkIn.actionTime)),
            stats.findViewById<TextView>(R.id.tv_avg_morning).text.toString())
        assertEquals("1天", stats.findViewById<TextView>(R.id.tv_continuity_days).text.toString())

        view.click(R.id.ll_top_tool_bar_right)
        menuItem(R.id.item_flip_clock)
        // With no timer running, the flip clock hides its timing text.
        assertEquals(View.GONE, next(main, FlipClockActivity::class.java).get().findViewById<View>(R.id.tv_timing).visibility)
    }

    @Test
    fun addRecordFromOverviewShowsTheDayTotal() {
        // Index 2 of the seeded active types is 吃饭.
        val eat = db.activeRecordTypes[2]
        // Sleeping 2 ms between inserts puts the two sub-types at different wall-clock
        // milliseconds; 外卖 gets order 0 and 堂食 order 1.
        val subs = listOf("外卖", "堂食").mapIndexed { i, t -> Thread.sleep(2); db.insertRecordSubType(RecordSubType(0, eat.typeId, "#FF8800", t, i, 0, "", 0)) }
        overview.requireView().click(R.id.iv_add)
        val form = next(main, AddRecordActivity::class.java).get().supportFragmentManager.fragments[0].requireView()
        // 工作 is picked first; the tapped type, then sub-type, is the one shown as picked.
        for ((grid, tapped, count) in listOf(Triple(R.id.rv_record_type, 2, 3), Triple(R.id.rv_record_subtype, 1, 2))) {
            val rv = form.findViewById<RecyclerView>(grid)
            row(rv, tapped).findViewById<View>(R.id.tv_name).performClick()
            idle()
            assertEquals(tapped, (0 until count).single { row(rv, it).findViewById<TagView>(R.id.tv_name).checked })
        }
        // An equal start and end, 09:00 to 09:00, is refused, and nothing is saved.
        form.wheel(R.id.start_hour_wheel, 9); form.wheel(R.id.start_minute_wheel, 0)
        form.wheel(R.id.end_hour_wheel, 9); form.wheel(R.id.end_minute_wheel, 0)
        form.click(R.id.btn_save)
        assertEquals("结束时间要晚于开始时间", ShadowToast.getTextOfLatestToast())
        assertTrue(db.getDayRecord(year, month, day).isEmpty())

        // 09:00 to 10:30 gives 90 minutes, shown on the overview as 1小时30分钟.
        form.wheel(R.id.end_hour_wheel, 10); form.wheel(R.id.end_minute_wheel, 30)
        form.click(R.id.btn_save)
        val record = db.getDayRecord(year, month, day).single()
        assertEquals("吃饭 09:00 10:30 90", "${db.findRecordTypeById(record.typeId).typeName} ${record.startTime} ${record.endTime} ${record.intervalMinites}")
        // The sub-type id is stored as text, and subs[1] is 堂食.
        assertEquals(subs[1].toString(), record.subTypeId)
        assertEquals(listOf("吃饭 1小时30分钟"), overviewRows())

        // The day before has no records; back to today, a type's row opens that type's records.
        overview.requireView().click(R.id.tv_pre_day)
        assertEquals(2, overview.requireView().findViewById<ViewAnimator>(R.id.vf_container).displayedChild) // the empty day
        overview.requireView().click(R.id.tv_next_day)
        assertEquals("今天", overview.requireView().findViewById<TextView>(R.id.tv_current_day).text.toString())
        row(overview.requireView().findViewById(R.id.recyclerView), 0).performClick()
        val list = next(main, RecordListActivity::class.java).get()
        assertEquals(2, list.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun startAndEndStampsBecomeARecord() {
        val view = overview.requireView()
        // Ending before any start is refused with a toast.
        view.click(R.id.tv_end_time)
        assertEquals("需要先点开始按钮设置开始时间哦~", ShadowToast.getTextOfLatestToast())
        view.click(R.id.tv_start_time)
        // The start button shows the stamped start time, which is also stored in pm.startTime.
        assertEquals(pm.startTime, view.findViewById<TextView>(R.id.tv_start_time).text.toString())
        view.click(R.id.tv_end_time)
        // The end stamp opens the add-record dialog as a child of the overview; 07:15 to 08:00 is
        // 45 minutes.
        val form = overview.childFragmentManager.findFragmentByTag("AddTimeRecordDialogFragment")!!.requireView()
        form.wheel(R.id.start_hour_wheel, 7); form.wheel(R.id.start_minute_wheel, 15)
        form.wheel(R.id.end_hour_wheel, 8); form.wheel(R.id.end_minute_wheel, 0)
        form.click(R.id.btn_save)
        assertEquals(45, db.getDayRecord(year, month, day).single().intervalMinites)
        // Saving clears the stored start time and resets the button to 开始. The record falls under
        // 工作, the first type.
        assertEquals("", pm.startTime)
        assertEquals("开始", view.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertEquals(listOf("工作 45分钟"), overviewRows())
    }

    @Test
    fun recordTypesAreAddedArchivedAndRestored() {
        // Row index count, just past the active types, is the add entry.
        val list = openTypeList()
        val rows = list.findViewById<RecyclerView>(R.id.rv_habit_sub_project)
        val count = db.activeRecordTypes.size
        row(rows, count).performClick()
        // Confirming with an empty name gives a toast and adds nothing.
        positive()
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast())
        assertEquals(count, db.activeRecordTypes.size)

        row(rows, count).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.et_add_group).text = "阅读"
        // The colour list is measured and laid out by hand so its view holders exist in the test;
        // colour 3 must match new_array_colors[3].
        val colors = dialog.findViewById<RecyclerView>(R.id.rv_colors).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        colors.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        positive()
        val added = db.activeRecordTypes.last()
        assertEquals("阅读 " + Color.parseColor(app.resources.getStringArray(R.array.new_array_colors)[3]), "${added.typeName} ${added.typeColor}")

        // The new type is last among the active types, at index count. Its complete button
        // archives it.
        row(rows, count).findViewById<View>(R.id.btn_complete).performClick()
        positive()
        assertEquals(count, db.activeRecordTypes.size)
        assertEquals("阅读", db.compliteRecordTypes.single().typeName)

        // The title bar's right text opens the archived list, where the same button restores the
        // type to the end of the active list.
        list.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.rightText).performClick()
        val archived = next(list, RecordTypeCompleteListActivity::class.java).get()
        row(archived.findViewById(R.id.rv_habit_sub_project), 0).findViewById<View>(R.id.btn_complete).performClick()
        positive()
        assertTrue(db.compliteRecordTypes.isEmpty())
        assertEquals("阅读", db.activeRecordTypes.last().typeName)

        // Deleting a type deletes its records too.
        db.insertRecord(Record().apply { year = this@TimeTabTest.year; month = this@TimeTabTest.month; day = this@TimeTabTest.day; typeId = added.typeId; startTime = "06:00"; endTime = "07:00" })
        row(rows, count).findViewById<View>(R.id.btn_delete).performClick()
        positive()
        assertEquals(count, db.activeRecordTypes.size)
        assertTrue(db.getDayRecord(year, month, day).isEmpty())
    }

    @Test
    fun aCancelledColourIsNotSavedWhenTheTypeIsArchived() {
        val list = openTypeList()
        val rows = list.findViewById<RecyclerView>(R.id.rv_habit_sub_project)
        // A colour is picked and the edit is cancelled; the type archived afterwards must keep its
        // original colour.
        val colour = db.activeRecordTypes[0].typeColor
        row(rows, 0).findViewById<View>(R.id.btn_edit).performClick()
        val colors = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rv_colors).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
        colors.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        row(rows, 0).findViewById<View>(R.id.btn_complete).performClick()
        positive()
        assertEquals(colour, db.compliteRecordTypes.single().typeColor)
    }

    @Test
    fun typeDetailShowsItsTotalsAndAddsSubTypes() {
        val type = db.activeRecordTypes[0]
        // One 08:00 to 09:00 record makes the type's total 1小时 on its detail page.
        db.insertRecord(Record().apply { year = this@TimeTabTest.year; month = this@TimeTabTest.month; day = this@TimeTabTest.day; typeId = type.typeId; startTime = "08:00"; endTime = "09:00" })
        val list = openTypeList()
        row(list.findViewById(R.id.rv_habit_sub_project), 0).findViewById<View>(R.id.ll_main_container).performClick()
        val detail = next(list, RecordTypeDetailActivity::class.java).get()
        assertEquals("1小时", detail.findViewById<TextView>(R.id.tv_total_record_time).text.toString())

        val subTypes = detail.findViewById<RecyclerView>(R.id.rv_record_subtype)
        row(subTypes, 0).findViewById<View>(R.id.tv_name).performClick() // the ✎ entry
        val subList = next(detail, RecordSubTypeListActivity::class.java).get()
        // Row 0 of the sub-type list is the add entry.
        row(subList.findViewById(R.id.rv_habit_sub_project), 0).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.et_add_group).text = "精读"
        positive()
        assertEquals(listOf("精读"), db.getActiveRecordSubTypes(type.typeId).map { it.title })
        // Without reopening, the detail grid now has two items: the ✎ entry and 精读.
        assertEquals(2, subTypes.adapter!!.itemCount)
    }
}
