/*
 * Tests the timer and the record editor from the main screen's overview, using the main, overview,
 * db and pm members of LikeTimeTestBase. setTimer taps the overview's clock button and picks a
 * timing tab in SetTimerActivity; startTimer also presses start and returns the controller of the
 * TimingActivity that opens, so tests can pause, resume or recreate it. Tests that need real
 * ticking start TimingService through startService, and the After method destroys it so its thread
 * stops with the test. Saved time is checked with minutesOfType on the type read from
 * pm.timingInvestId.
 */
package com.jalvazo.liketime.ui.time

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.getInputField
import com.jalvazo.liketime.LikeTimeTestBase
import com.jalvazo.liketime.R
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.receiver.UserPresentAndBootCompleteReceiver
import com.jalvazo.liketime.service.TimingService
import com.jalvazo.liketime.ui.EditRecordActivity
import com.jalvazo.liketime.ui.RecordListActivity
import com.jalvazo.liketime.ui.SetTimerActivity
import com.jalvazo.liketime.view.SwitchMultiButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** The timer, started from the Time tab's clock button, and the record editor. */
@RunWith(RobolectricTestRunner::class)
class TimerAndRecordTest : LikeTimeTestBase() {

    /** mode: the timing tab, 0 count-up, 1 countdown, 2 tomato. */
    private fun setTimer(mode: Int): SetTimerActivity {
        overview.requireView().click(R.id.iv_clock)
        val setTimer = next(main, SetTimerActivity::class.java).get()
        setTimer.findViewById<SwitchMultiButton>(R.id.switch_multi_button).setSelectedTab(mode)
        return setTimer
    }

    private fun startTimer(mode: Int): ActivityController<TimingActivity> {
        val setTimer = setTimer(mode)
        setTimer.click(R.id.btn_start_timer)
        return next(setTimer, TimingActivity::class.java)
    }

    /**
     * Null until startService runs; stopService only destroys it when it is set.
     */
    private var service: ServiceController<TimingService>? = null

    /** The service TimingActivity starts; its ticking thread must not outlive the test. */
    private fun startService() {
        // Creates the service, then delivers onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(TimingService::class.java).create().startCommand(0, 1)
    }

    @After
    fun stopService() {
        service?.destroy()
    }

    /**
     * The timer text currently shown by the controller's activity.
     */
    private fun ActivityController<TimingActivity>.shown() = get().findViewById<TextView>(R.id.tv_timing).text.toString()

    @Test
    fun editAndDeleteARecord() {
        val typeId = db.activeRecordTypes[1].typeId
        db.insertRecord(Record().apply { year = this@TimerAndRecordTest.year; month = this@TimerAndRecordTest.month; day = this@TimerAndRecordTest.day; this.typeId = typeId; startTime = "14:00"; endTime = "15:00" })
        // Overview › the type's row › the record (position 1, under the day's circle).
        overview.requireView().click(R.id.tv_pre_day)
        overview.requireView().click(R.id.tv_next_day)
        row(overview.requireView().findViewById(R.id.recyclerView), 0).performClick()
        val list = next(main, RecordListActivity::class.java).get()
        val records = list.findViewById<RecyclerView>(R.id.recyclerView)
        row(records, 1).performClick()
        val edit = next(list, EditRecordActivity::class.java).get()
        val form = edit.supportFragmentManager.fragments[0].requireView()
        // Moves the end from 15:00 to 16:00, so the saved record spans 14:00 to 16:00, 120
        // minutes.
        form.wheel(R.id.end_hour_wheel, 16)
        form.click(R.id.btn_save)
        assertEquals("14:00-16:00 120", db.getDayRecord(year, month, day).single().let { "${it.startTime}-${it.endTime} ${it.intervalMinites}" })
        assertTrue(edit.isFinishing)

        row(records, 1).performClick()
        val again = next(list, EditRecordActivity::class.java).get()
        // Delete is in the title bar's popup menu and asks for confirmation.
        again.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.rightImage).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.item_delete))
        positive()
        assertTrue(db.getDayRecord(year, month, day).isEmpty())
        assertTrue(again.isFinishing)
    }

    @Test
    fun countUpTimerSavesTheTimedRecord() {
        val timing = startTimer(0)
        // Read while timing: the type being timed, which saving resets to -1.
        val typeId = pm.timingInvestId
        assertEquals("工作", timing.get().findViewById<TextView>(R.id.tv_timing_name).text.toString())
        passMinutes(30)
        // After a pause and resume the display shows the 30 minutes passed.
        timing.pause().resume()
        assertTrue(timing.shown().startsWith("30:"))
        timing.get().click(R.id.iv_flip_clock)
        val clock = next(timing.get(), FlipClockActivity::class.java).get()
        assertEquals("工作", clock.findViewById<TextView>(R.id.tv_timing_name).text.toString())

        timing.get().click(R.id.iv_ok)
        assertEquals(30, minutesOfType(typeId))
        assertEquals(-1L, pm.timingInvestId)
        assertTrue(timing.get().isFinishing)
    }

    @Test
    fun fastModeStartsTheTimerFromTheBottomSheet() {
        pm.fastMode = true
        overview.requireView().click(R.id.iv_clock)
        // In fast mode the clock button opens a bottom sheet fragment inside the overview, found
        // by its tag.
        overview.childFragmentManager.findFragmentByTag("setTimerDialogFragment")!!.requireView().click(R.id.btn_start_timer)
        val timing = next(main, TimingActivity::class.java)
        assertEquals("工作", timing.get().findViewById<TextView>(R.id.tv_timing_name).text.toString())
    }

    @Test
    fun countdownTimerShowsTheTimeLeftAndKeepsItsLength() {
        val timing = startTimer(1)
        val typeId = pm.timingInvestId
        startService()
        passMinutes(10)
        // Real time, not passed minutes: the service's thread needs a real second to tick once.
        Thread.sleep(1100) // one tick of the service's timing thread
        idle()
        // After 10 minutes, 15:00 or 14:xx left means a 25 minute countdown; the message shows the
        // actual text on failure.
        assertTrue(timing.shown(), timing.shown().matches(Regex("1[45]:\\d\\d")))
        // 40 minutes pass in all, yet the saved record keeps the countdown's 25.
        passMinutes(30)
        timing.get().click(R.id.iv_ok)
        assertEquals(25, minutesOfType(typeId))
    }

    @Test
    fun theTimerOpensOnTheModeLastChosen() {
        // Choosing tab 1 and closing is enough for the next opening to start on the countdown.
        setTimer(1).finish()
        overview.requireView().click(R.id.iv_clock)
        assertEquals("倒计时时长", next(main, SetTimerActivity::class.java).get().findViewById<TextView>(R.id.tv_tip).text.toString())
    }

    @Test
    fun aRunningTimerSurvivesARestart() {
        val timing = startTimer(0)
        startService()
        passMinutes(20)
        // Recreating the activity keeps the running time, still 20 minutes on.
        timing.recreate()
        idle()
        assertTrue(timing.shown().startsWith("20:"))

        // The app is started again: the main screen brings the timer back, the receivers restart
        // its service.
        val restarted = openMain()
        // While a timer runs, the restarted main screen starts TimingActivity by itself.
        assertEquals(TimingActivity::class.java.name, shadowOf(restarted).nextStartedActivity.component!!.className)
        // The user-present broadcast starts TimingService again.
        UserPresentAndBootCompleteReceiver().onReceive(app, Intent(Intent.ACTION_USER_PRESENT))
        assertEquals(TimingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun tomatoDurationAndTimerSettings() {
        val setTimer = setTimer(2)
        setTimer.click(R.id.ll_start_time)
        val tomato = next(setTimer, TomatoSettingActivity::class.java).get()
        val prefs = tomato.supportFragmentManager.fragments[0] as TomatoSettingFragment
        val key = app.getString(R.string.pf_tomato_work_session_duration)
        // Clicking the work length preference opens its input dialog.
        prefs.onPreferenceTreeClick(prefs.findPreference<Preference>(key)!!)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getInputField().setText("30")
        positive()
        assertEquals("30分钟", prefs.findPreference<Preference>(key)!!.summary)

        setTimer.click(R.id.btn_start_timer)
        val timing = next(setTimer, TimingActivity::class.java)
        // The new 30 minute length is what the timer shows at start.
        assertEquals("30:00", timing.shown())
        timing.get().click(R.id.iv_setting)
        // Tapping the switch turns the time-out voice preference off.
        next(timing.get(), TimingSettingActivity::class.java).get().click(R.id.sw_timeout_voice)
        assertEquals(false, pm.timeOutVoiceOpen)
    }
}
