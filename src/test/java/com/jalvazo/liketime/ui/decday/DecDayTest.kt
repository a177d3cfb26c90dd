/*
 * Drives the countdown-day screens under Robolectric: the list opened from the Target tab's header
 * icon, the add/edit screen with its popup menu and calendar dialog, the detail screen with share,
 * and the two image upload services. Each new screen is built from the intent the previous screen
 * started, so every test moves through the screens in the order a user would. The calendar and the
 * year wheel are laid out at fixed sizes, which lets synthetic touches land on cells whose
 * positions are computed. The `tab` field is set by the first list() call and reused afterwards.
 * Assertions read the views, `db` and `pm`.
 */
package com.jalvazo.liketime.ui.decday

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.haibin.calendarview.CalendarView
import com.jalvazo.liketime.LikeTimeTestBase
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.domain.DecDay
import com.jalvazo.liketime.fragment.first.TodoTargetFragment
import com.jalvazo.liketime.service.UploadImage2Service
import com.jalvazo.liketime.service.UploadImageService
import com.jalvazo.liketime.view.SwitchMultiButton
import com.jalvazo.parent.Tabs
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

/** Countdown days (list, editor, detail, pinned on the Target tab) and the image upload. */
@RunWith(RobolectricTestRunner::class)
class DecDayTest : LikeTimeTestBase() {

    /**
     * Takes the next intent started from `from`, which removes it from the shadow's queue. It
     * checks that the intent names `type`, builds that activity through setup and visible, and
     * drains the main looper. It fails if nothing was started or if the intent names another
     * class.
     */
    private fun <T : Activity> open(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().visible().get().also { idle() }
    }

    /**
     * Set by the first list() call. Later calls in the same test reuse it, so pinned rows and
     * later pickers all belong to one fragment.
     */
    private lateinit var tab: TodoTargetFragment

    /** The countdown-day list, opened by the Target tab's header icon as its picker. */
    private fun list(): DecDayListActivity {
        // The tab is opened only once per test. A second list() clicks the same header icon again
        // and returns a fresh picker.
        if (!::tab.isInitialized) tab = Tabs.waitShown(Tabs.open("目标"))
        tab.requireView().click(R.id.iv_decday)
        return open(tab.requireActivity(), DecDayListActivity::class.java)
    }

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /**
     * Sends one event straight to `v`, with the down time equal to the event time and no meta
     * state.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
    }

    /**
     * The EXACTLY specs fix the view's size. A 700×700 calendar then has 100 px columns, which
     * pickDate relies on.
     */
    private fun layOut(v: View, width: Int, height: Int) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, width, height)
    }

    /**
     * A down and an up at the same point with no move in between, so the view reads it as a tap
     * and not a swipe.
     */
    private fun tap(v: View, x: Float, y: Float) {
        touch(v, MotionEvent.ACTION_DOWN, x, y)
        touch(v, MotionEvent.ACTION_UP, x, y)
    }

    /**
     * Picks [day] in the editor's calendar dialog: another year through the year wheel (its top
     * button), another month by swiping, then a tap on the day.
     */
    private fun pickDate(editor: Activity, day: Calendar) {
        editor.click(R.id.tv_choose_date)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val calendar = dialog.findViewById<CalendarView>(R.id.calendarView)
        val tip = dialog.findViewById<TextView>(R.id.tv_date_tip)
        // Reads characters 0–3 of the tip as the year and characters 5–6 as the 1-based month, and
        // folds them into one month count. For a tip giving year 2024 and month 3 the count is
        // 2024*12+2=24290, and 24290/12 gives back 2024.
        val shown = { tip.text.toString().let { it.substring(0, 4).toInt() * 12 + it.substring(5, 7).toInt() - 1 } }
        if (shown() / 12 != day[Calendar.YEAR]) {
            dialog.findViewById<View>(R.id.rl_top).performClick()
            val wheels = ShadowDialog.getLatestDialog() as MaterialDialog
            val years = wheels.findViewById<View>(R.id.wp_year)
            // Both specs are 0, which is UNSPECIFIED, so the wheel takes its natural size before
            // the layout.
            years.measure(0, 0)
            years.layout(0, 0, years.measuredWidth, years.measuredHeight)
            // Three items show; a tap on the one above (below) the middle turns the wheel a year back (on).
            val h = years.measuredHeight / 6f
            // The number of taps is fixed before the loop starts. For a target of 2023 with 2025
            // shown there are 2 taps, each at y=h.
            repeat(Math.abs(day[Calendar.YEAR] - shown() / 12)) { tap(years, 10f, if (day[Calendar.YEAR] < shown() / 12) h else 5 * h) }
            positive()
            // After the wheel is confirmed, the calendar's tip must show the target year.
            assertEquals(day[Calendar.YEAR], shown() / 12)
        }
        layOut(calendar, 700, 700)
        // Months still to move, as the target month count minus the shown one. For a target of
        // March 2025 with January 2025 shown, this is (2025*12+2)−(2025*12+0)=2, so there are two
        // forward swipes.
        val months = day[Calendar.YEAR] * 12 + day[Calendar.MONTH] - shown()
        repeat(Math.abs(months)) {
            // A positive count swipes from x=600 to x=100 to move forward one month per swipe. A
            // negative count swipes the other way.
            touch(calendar, MotionEvent.ACTION_DOWN, if (months > 0) 600f else 100f, 400f)
            touch(calendar, MotionEvent.ACTION_UP, if (months > 0) 100f else 600f, 400f)
        }
        val first = (day.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        // Counts cells from Sunday in a seven-column grid. A month whose 1st is a Wednesday
        // (DAY_OF_WEEK 4) puts day 10 at cell 3+9=12, which is column 5 of row 1.
        val cell = first[Calendar.DAY_OF_WEEK] - 1 + day[Calendar.DAY_OF_MONTH] - 1
        val header = 32 * app.resources.displayMetrics.density
        // The week header is taken as 32 dp and six week rows share the rest of the height. Cell
        // 12 is tapped at x=550, y=header+1.5*(700−header)/6.
        tap(calendar, (cell % 7 + 0.5f) * 100f, header + (cell / 7 + 0.5f) * (700 - header) / 6)
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /**
     * Days are added first and years after. fromNow(20, -1) is the date twenty days ahead, one
     * year back.
     */
    private fun fromNow(days: Int, years: Int = 0) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, days); add(Calendar.YEAR, years) }

    /**
     * Opens the title bar's popup and calls its item listener directly with the chosen item, so
     * the popup itself is never tapped.
     */
    private fun menu(editor: Activity, item: Int) {
        editor.findViewById<View>(R.id.title_bar).click(R.id.rightImage)
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
        idle()
    }

    /**
     * Formats the date with StringUtil.converToString, in the form that targetDate is stored in.
     */
    private fun daysFromNow(days: Int) = StringUtil.converToString(fromNow(days).time)

    @Test
    fun addEditAndDeleteACountdownDay() {
        val list = list()
        // Before any day exists, the list shows its empty tip.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tv_empty_tip).visibility)
        list.click(R.id.fab_add)
        val add = open(list, AddDecDayActivity::class.java)
        // Completing without a title only shows the toast, and nothing is saved.
        menu(add, R.id.item_complete)
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        assertTrue(db.allDecDays.isEmpty())

        add.findViewById<EditText>(R.id.et_title).setText("生日")
        pickDate(add, fromNow(10))
        menu(add, R.id.item_complete)
        assertTrue(add.isFinishing)
        assertEquals("生日", db.allDecDays.single().title)
        val rows = list.findViewById<RecyclerView>(R.id.rv_note)
        // Row 0 counts ten days to a date picked ten days ahead.
        assertEquals("10", row(rows, 0).findViewById<TextView>(R.id.tv_day).text.toString())

        // Chosen in the picker, the day is pinned on the Target tab, whose row opens the detail.
        row(rows, 0).click(R.id.ll_main_container)
        row(tab.requireView().findViewById(R.id.recyclerView), 0).click(R.id.ll_main_container)
        val detail = open(tab.requireActivity(), DecDayDetailActivity::class.java)
        assertEquals("10", text(detail, R.id.tv_day))
        detail.click(R.id.iv_edit)
        val edit = open(detail, AddDecDayActivity::class.java)
        assertEquals("生日", edit.findViewById<EditText>(R.id.et_title).text.toString())
        // A yearly day from a year ago counts to its next return.
        edit.findViewById<SwitchMultiButton>(R.id.smb_repeat_type).setSelectedTab(2)
        pickDate(edit, fromNow(20, -1))
        menu(edit, R.id.item_complete)
        assertEquals(2, db.allDecDays.single().repeatType)
        // The open detail shows the new count without being reopened.
        assertEquals("20", text(detail, R.id.tv_day))
        val again = list()
        assertEquals("20", row(again.findViewById(R.id.rv_note), 0).findViewById<TextView>(R.id.tv_day).text.toString())

        detail.click(R.id.iv_edit)
        // Cancel from the editor's menu asks for confirmation, and accepting it deletes the day
        // and finishes the detail as well.
        menu(open(detail, AddDecDayActivity::class.java), R.id.item_cancel)
        positive()
        assertTrue(db.allDecDays.isEmpty())
        assertTrue(detail.isFinishing)
        assertEquals(View.VISIBLE, again.findViewById<View>(R.id.tv_empty_tip).visibility)
    }

    @Test
    fun aPinnedDayShowsOnTheTargetTab() {
        // The row is inserted straight into the database, so the picker lists it without going
        // through the editor.
        val id = db.insertDecDay(DecDay().apply { title = "考试"; targetDate = daysFromNow(5); bgColor = "#FF16A5D7" })
        val picker = list()
        val main = tab.requireActivity()
        assertEquals("选择一个", text(picker, R.id.tv_title))
        row(picker.findViewById(R.id.rv_note), 0).click(R.id.ll_main_container)
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast())
        assertTrue(picker.isFinishing)
        // Picking a row stores its id in the preferences as the Target tab's day.
        assertEquals(id, pm.todoTargetDecDayId)

        val pinned = row(tab.requireView().findViewById(R.id.recyclerView), 0)
        assertEquals("考试", pinned.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("5", pinned.findViewById<TextView>(R.id.tv_day).text.toString())
        pinned.click(R.id.ll_main_container)
        val detail = open(main, DecDayDetailActivity::class.java)
        assertEquals("5", text(detail, R.id.tv_day))

        // Share renders the card and offers it to the system chooser.
        detail.click(R.id.iv_share)
        // Moves the main looper 400 ms ahead, so work the share posts with a delay runs before the
        // chooser is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).nextStartedActivity.action)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.iv_share).visibility)
        // A save that fails gives the controls back too.
        detail.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.apply { deleteRecursively(); writeText("") }
        detail.click(R.id.iv_share)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertNull(shadowOf(detail).nextStartedActivity)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.iv_share).visibility)
    }

    @Test
    fun theBackgroundImageIsUploadedAndMarkedSynced() {
        // Granted before the photo is picked, since the save and the upload read the cropped file
        // from storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val list = list()
        list.click(R.id.fab_add)
        val add = open(list, AddDecDayActivity::class.java)
        add.findViewById<EditText>(R.id.et_title).setText("旅行")

        // The picked photo goes through the crop screen and becomes the background.
        Tabs.pickPhoto(add, add.findViewById(R.id.iv_bg))
        menu(add, R.id.item_complete)

        val saved = db.allDecDays.single()
        val local = File(saved.bgContent)
        // The saved background is of type 1 with the local file path as content, and its sync flag
        // stays 0 until the upload finishes.
        assertEquals(listOf(1, 0), listOf(saved.bgType, saved.sync))
        val started = shadowOf(app).nextStartedService
        assertEquals(UploadImageService::class.java.name, started.component!!.className)
        // The service was only queued by the save, so it is built and started here by hand.
        Robolectric.buildService(UploadImageService::class.java, started).create().startCommand(0, 1)
        Tabs.waitFor("upload") { db.findDecDayById(saved.id).sync == 1 }
        val url = db.findDecDayById(saved.id).bgContent
        // After the upload, bgContent holds a URL on the server named by the `app.server` system
        // property.
        assertTrue(url.startsWith(System.getProperty("app.server")!!))
        // The bytes fetched from that URL must match the local file, so the whole image was sent.
        assertTrue(URL(url).readBytes().contentEquals(local.readBytes()))

        // UploadImage2Service takes the same unsynced rows.
        val other = db.insertDecDay(DecDay().apply { title = "搬家"; targetDate = daysFromNow(3); bgType = 1; bgContent = local.path; sync = 0 })
        Robolectric.buildService(UploadImage2Service::class.java).create().startCommand(0, 1)
        Tabs.waitFor("upload 2") { db.findDecDayById(other).sync == 1 }
        assertTrue(URL(db.findDecDayById(other).bgContent).readBytes().contentEquals(local.readBytes()))
    }
}
