/*
 * Drives the main screen's target tab through Robolectric and checks both its views and the
 * database reached through db. openTab opens the tab and keeps its fragment in tab, which the list
 * property reads, so openTab must run before list is used. open takes the intent the given
 * activity started last, checks its class and builds that activity shown, which is how each test
 * walks from the tab to the editor, the detail, the timer or the today card. enter and menu drive
 * the editor's input dialogs and the title bar's popup menu, then let queued work run.
 */
package com.jalvazo.liketime.ui.target

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.github.mikephil.charting.charts.LineChart
import com.jalvazo.liketime.LikeTimeTestBase
import com.jalvazo.liketime.R
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.TodoTarget
import com.jalvazo.liketime.fragment.first.TodoTargetFragment
import com.jalvazo.liketime.ui.dialy.TodayCardActivity
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.view.SwitchMultiButton
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper
import com.jalvazo.parent.Tabs
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** The Target tab of the main screen, its target editor and detail, and the today card. */
@RunWith(RobolectricTestRunner::class)
class TargetTabTest : LikeTimeTestBase() {

    /**
     * Set by openTab; each test calls openTab before it touches list or tab.
     */
    private lateinit var tab: TodoTargetFragment
    /**
     * A getter, so each read looks the list up again in the fragment's current view.
     */
    private val list get() = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)

    private fun openTab(): Activity {
        val main = Tabs.open("目标")
        tab = Tabs.waitShown(main)
        return main
    }

    /** The activity [from] started last, shown. */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // Fails early, naming the class, if the last started activity is not the one expected.
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().visible().get().also { idle() }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Taps a minutes field of the target editor and enters [value] in its dialog. */
    private fun enter(editor: Activity, id: Int, value: String) {
        editor.click(id)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getInputField().setText(value)
        positive()
    }

    /**
     * The save action is the title bar's right text.
     */
    private fun save(editor: Activity) = editor.findViewById<View>(R.id.title_bar).click(R.id.rightText)

    private fun menu(screen: Activity, item: Int) {
        screen.findViewById<View>(R.id.title_bar).click(R.id.rightImage)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // Calls the popup's listener directly with the item, as choosing it would.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        idle()
    }

    @Test
    fun aDailyTargetFollowsTheTimedRecords() {
        val main = openTab()
        // With no targets the flipper shows child 2; the last test expects the same child once its
        // only target is deleted.
        assertEquals(2, tab.requireView().findViewById<MyViewFlipper>(R.id.vf_container).displayedChild)
        tab.requireView().click(R.id.iv_add)
        val editor = open(main, AddTodoTargetActivity::class.java)
        // Index 1 of the active record types is the type that row 1 of the editor's type list
        // picks, so the saved timeId must equal its typeId.
        val study = db.activeRecordTypes[1]
        row(editor.findViewById(R.id.rv_record_type), 1).click(R.id.tv_name)
        // Tab 1 gives targetType 1, checked below with the 60 minute total.
        editor.findViewById<SwitchMultiButton>(R.id.smb_target_type).setSelectedTab(1)
        enter(editor, R.id.tv_shot_target_time, "60")
        save(editor)
        val target = db.allTodoTargets.single()
        assertEquals(listOf(study.typeId, 1L, 60L), listOf(target.timeId, target.targetType.toLong(), target.targetTotalTime.toLong()))

        // A daily target of 60 minutes with nothing timed yet reads 0%.
        var item = row(list, 0)
        assertEquals("学习", text(item, R.id.tv_title))
        assertEquals("每天≥1小时", text(item, R.id.tv_value))
        assertEquals("0%", text(item, R.id.tv_percent))

        // ⏱ on the row times the target's type; 30 minutes later the record is saved.
        item.click(R.id.tv_start)
        val timing = open(main, TimingActivity::class.java)
        passMinutes(30)
        timing.click(R.id.iv_ok)
        assertEquals(30, minutesOfType(study.typeId))
        // The row is looked up again rather than reusing item, whose view may have been rebound.
        item = row(list, 0)
        // 30 timed minutes of a 60 minute day give 30 / 60 = 50%.
        assertEquals("50%", text(item, R.id.tv_percent))
        assertEquals("今日30分钟", text(item, R.id.tv_accumulate))
    }

    @Test
    fun aLongPressDragReordersTheTargets() {
        // Two targets with orderNum 0 and 1, so the first active type heads the list.
        db.activeRecordTypes.take(2).forEachIndexed { i, type -> db.insertTodoTarget(TodoTarget().apply { timeId = type.typeId; subTimeId = -1; orderNum = i }) }
        openTab()
        val first = row(list, 0)
        assertEquals("工作", text(first, R.id.tv_title))
        val x = first.width / 2f
        val y = first.top + first.height / 2f
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, dy: Float) = list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y + dy, 0)).also { idle() }
        touch(MotionEvent.ACTION_DOWN, 0f)
        // Holding still past the long-press delay starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        // Ten moves of 0.15 row heights carry the finger 1.5 rows down, past the middle of the
        // second row, so the two rows swap.
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, step * first.height * 0.15f)
        touch(MotionEvent.ACTION_UP, first.height * 1.5f)
        // Gives the drop animation and the saving of the new order time to finish before the
        // database is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("学习", "工作"), db.allTodoTargets.map { it.recordType.typeName })
    }

    @Test
    fun aTomatoSessionUnderOneMinuteIsRefused() {
        val main = openTab()
        tab.requireView().click(R.id.iv_add)
        val editor = open(main, AddTodoTargetActivity::class.java)
        // Tab 2 of the time type shows the tomato settings, checked by the visibility below.
        editor.findViewById<SwitchMultiButton>(R.id.smb_time_type).setSelectedTab(2)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.ll_tomato_set).visibility)
        enter(editor, R.id.tv_session_duration, "0")
        // A zero length is refused with a toast, and the field keeps its 25 minute value.
        assertEquals("时长不能少于1分钟", ShadowToast.getTextOfLatestToast())
        assertEquals("25分钟", text(editor.window.decorView, R.id.tv_session_duration))
        enter(editor, R.id.tv_session_works, "0")
        assertEquals("番茄数不能少于1", ShadowToast.getTextOfLatestToast())
        // Only the accepted 40 reaches the saved target; the refused works count leaves
        // tomatoWorkSession at 4.
        enter(editor, R.id.tv_session_duration, "40")
        save(editor)
        val target = db.allTodoTargets.single()
        assertEquals(listOf(2, 40, 4), listOf(target.timingType, target.tomatoSession, target.tomatoWorkSession))
    }

    @Test
    fun theDetailShowsTheTotalsAndEditsOrDeletesTheTarget() {
        val type = db.activeRecordTypes[0]
        db.insertTodoTarget(TodoTarget().apply {
            // targetType 2 is shown as weekly below, and 300 minutes are shown as 5 hours.
            timeId = type.typeId; subTimeId = -1; targetType = 2; targetTotalTime = 300
            targetStartDate = "2020-01-01"; targetEndDate = "2099-01-01"
        })
        // Two records today, of 60 and 30 minutes, 90 in all.
        for (hours in listOf("08:00" to "09:00", "10:00" to "10:30")) db.insertRecord(Record().apply {
            year = this@TargetTabTest.year; month = this@TargetTabTest.month; day = this@TargetTabTest.day
            typeId = type.typeId; startTime = hours.first; endTime = hours.second
        })
        val main = openTab()
        assertEquals("每周≥5小时", text(row(list, 0), R.id.tv_value))
        // 90 of a 300 minute week is 30%.
        assertEquals("30%", text(row(list, 0), R.id.tv_percent))

        row(list, 0).performClick()
        var detail = open(main, TodoTargetDetailActivity::class.java)
        assertEquals("目标：每周不少于5小时", text(detail.window.decorView, R.id.tv_target))
        assertEquals("2次", text(detail.window.decorView, R.id.tv_total_record_size))
        assertEquals("1小时30分钟", text(detail.window.decorView, R.id.tv_total_record_time))
        // The chart has a point a week; this week's holds its 90 minutes.
        val chart = detail.findViewById<LineChart>(R.id.linechart)
        // Picks the single entry whose x label is the current week's and checks its y value.
        assertEquals(90f, chart.data.dataSets[0].entries.single { chart.xAxis.valueFormatter.getAxisLabel(it.x, chart.xAxis) == "本周" }.y)

        // Share renders the page and offers it to the system chooser.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        menu(detail, R.id.item_share)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).nextStartedActivity.action)

        menu(detail, R.id.item_edit)
        // Edit finishes the detail and starts the editor from it, so the editor's intent is read
        // from detail, not main.
        assertTrue(detail.isFinishing)
        var editor = open(detail, AddTodoTargetActivity::class.java)
        enter(editor, R.id.tv_shot_target_time, "90")
        save(editor)
        assertEquals(90, db.allTodoTargets.single().targetTotalTime)
        // 90 minutes appear in the row's label as 1 hour 30 minutes.
        assertEquals("每周≥1小时30分钟", text(row(list, 0), R.id.tv_value))

        row(list, 0).performClick()
        detail = open(main, TodoTargetDetailActivity::class.java)
        menu(detail, R.id.item_edit)
        editor = open(detail, AddTodoTargetActivity::class.java)
        // Delete asks for confirmation, which positive accepts.
        editor.click(R.id.deleteBtn)
        positive()
        assertTrue(db.allTodoTargets.isEmpty())
        assertEquals(2, tab.requireView().findViewById<MyViewFlipper>(R.id.vf_container).displayedChild)
    }

    @Test
    fun theTodayCardComesFromTheServer() {
        val main = openTab()
        tab.requireView().click(R.id.iv_today_card)
        val card = open(main, TodayCardActivity::class.java)
        val cn = card.findViewById<TextView>(R.id.cnText)
        // The card text arrives asynchronously, so the test waits until it is filled.
        Tabs.waitFor("the day's words") { cn.text.isNotEmpty() }
        val today = db.getDayCardByDate(StringUtils.converToString(Date()))
        assertEquals(today.title, cn.text.toString())
        assertEquals(today.content, card.findViewById<TextView>(R.id.englishText).text.toString())
        // The image address must start with the server named by the app.server system property.
        assertTrue(today.imgUrl.startsWith(System.getProperty("app.server")!!))
        assertEquals(30, db.lastDayCardOrdNum)
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        card.click(R.id.getCard)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(card).nextStartedActivity.action)

        // Opened again, the stored card is shown without asking the server.
        val again = Robolectric.buildActivity(TodayCardActivity::class.java).setup().get()
        assertEquals(today.title, again.findViewById<TextView>(R.id.cnText).text.toString())
    }
}
