/*
 * Shows and finishes the main timer. All of its state lives in PreferenceManager and is advanced
 * by TimingService. The screen binds its buttons through TimingHelper, follows EventTiming ticks
 * to draw either the elapsed time or the remaining countdown, and redraws the type name on
 * EventTimingInvestChange. Finishing reads the stored start and end timestamps, caps their total
 * at the countdown length, splits each run at midnight and inserts one Record per day piece. A
 * timing cleared elsewhere closes the screen on resume or on a status event.
 */
package com.jalvazo.liketime.ui.time

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.alibaba.fastjson.JSON
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.data.TimingEndDate
import com.jalvazo.liketime.data.TimingStartDate
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.event.EventTimingInvestChange
import com.jalvazo.liketime.event.time.EventTiming
import com.jalvazo.liketime.event.time.EventTimingMusicChange
import com.jalvazo.liketime.event.time.EventTimingStauts
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment
import com.jalvazo.liketime.fragment.dialog.SetTimerDialogFragment
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.service.TimingService
import com.jalvazo.liketime.ui.SetTimerActivity
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.TimingUtils
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The running timer. TimingService ticks and posts EventTiming; this screen shows the elapsed time
 * (count-up) or the time left (countdown, tomato), pauses and resumes, and on finish saves each
 * run between a start and its end as a Record of the timed type.
 */
class TimingActivity : BaseFragmentActivity() {
    private val pm: PreferenceManager by lazy { PreferenceManager(this) }
    private lateinit var tvTiming: TextView
    private lateinit var tvTimingName: TextView
    private lateinit var ivStart: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timing)
        tvTiming = findViewById(R.id.tv_timing)
        tvTimingName = findViewById(R.id.tv_timing_name)
        ivStart = findViewById(R.id.iv_start)
        // Read once here; saveRun copies the stored comment into each record.
        findViewById<TextView>(R.id.tv_comment).text = pm.timerRecordComment
        tvTimingName.setOnClickListener {
            // Changes the type of the running timer.
            if (pm.fastMode) {
                // fastMode picks a dialog over a full screen; both receive mode 1.
                SetTimerDialogFragment.newInstance(1).show(supportFragmentManager, "setTimerDialogFragment")
            } else {
                SetTimerActivity.start(this, 1)
            }
        }
        TimingHelper.bindStart(ivStart, pm) { TimingService.start(this) }
        findViewById<ImageView>(R.id.iv_ok).setOnClickListener { finishTiming() }
        TimingHelper.bindCancel(findViewById(R.id.iv_cancel), this, pm)
        TimingHelper.bindMusic(findViewById(R.id.iv_music), pm)
        findViewById<ImageView>(R.id.iv_music_bg).setOnClickListener {
            MaterialDialog(this).show {
                title(text = "背景音")
                listItemsSingleChoice(R.array.bg_music_array, initialSelection = pm.timingBgMusic) { _, index, _ ->
                    pm.timingBgMusic = index
                    EventBus.getDefault().post(EventTimingMusicChange())
                }
                positiveButton(text = "确定")
            }
        }
        findViewById<ImageView>(R.id.iv_flip_clock).setOnClickListener { FlipClockActivity.start(this) }
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener {
            startActivity(Intent(this, TimingSettingActivity::class.java))
        }
        // Unregistered in onDestroy; no early return comes before this, so register and unregister
        // always pair up.
        EventBus.getDefault().register(this)
        // A first launch at timeout vibrates here; later launches arrive through onNewIntent.
        onTimeout(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        onTimeout(intent)
    }

    override fun onResume() {
        super.onResume()
        // A timingInvestId of -1 means nothing is being timed, so there is nothing to show.
        if (pm.timingInvestId == -1L) {
            finish()
            return
        }
        // The service keeps ticking while this screen is away, and is started again if it is not
        // running (after a restart, for example).
        if (pm.timingStatus != 2) TimingService.start(this)
        showTimingName()
        // Drawn from the stored state so the screen is current before the next tick.
        updateTiming(TimingHelper.getTimedTime(pm))
        TimingHelper.showStart(ivStart, pm)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun onTimeout(intent: Intent) {
        // vibrateDuration is in seconds, so 3 gives a 3000 ms vibration.
        if (intent.getBooleanExtra(IS_TIMEOUT, false) && pm.timeOutVibrateOpen) {
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(pm.vibrateDuration * 1000L)
        }
    }

    private fun showTimingName() {
        // Without a record type the name is left as it was; a sub-type that cannot be found
        // (including -1) shows the type name alone.
        val type = DBManager.getInstance().findRecordTypeById(pm.timingInvestId) ?: return
        val subType = DBManager.getInstance().getRecordSubTypeById(pm.timingSubInvestId)
        tvTimingName.text = if (subType != null) type.typeName + "·" + subType.title else type.typeName
    }

    private fun updateTiming(timed: Long) {
        // timingType 0 counts up. Any other type shows the set length minus the elapsed seconds,
        // floored at zero, so a 1500 s countdown after 1600 s shows zero.
        if (pm.timingType == 0) {
            tvTiming.text = DateHelper.getFormatTime(timed)
        } else {
            tvTiming.text = DateHelper.getFormatTime(Math.max(TimingHelper.getCountDownTime(this) - timed, 0))
        }
    }

    /**
     * Saves every run (start i to end i) as a Record; a countdown keeps only its set length. A run
     * over midnight is split into one record up to 24:00 and one from 00:00.
     */
    private fun finishTiming() {
        // An end is stamped now for the open run unless timingStatus is 2, in which case no end is
        // added.
        if (pm.timingStatus != 2) TimingHelper.addTimingEndDate(pm)
        // Missing JSON gives empty lists, and then no record is saved.
        val starts = JSON.parseObject(pm.timingStartDate, TimingStartDate::class.java)?.startDates ?: emptyList()
        val ends = JSON.parseObject(pm.timingEndDate, TimingEndDate::class.java)?.endDates ?: emptyList()
        // Budget in milliseconds: unlimited for a count-up, otherwise the countdown length in
        // seconds times 1000. For example, a 25-minute countdown with runs of 20 and 10 minutes
        // cuts the second run to 5.
        var left = if (pm.timingType == 0) Long.MAX_VALUE else TimingHelper.getCountDownTime(this) * 1000
        var saved = 0
        // Pairs starts and ends by index; a start without a matching end is ignored.
        for (i in 0 until Math.min(starts.size, ends.size)) {
            val start = StringUtil.stringToDate(starts[i]).time
            // A run longer than the remaining budget is shortened. Once left is 0, later runs get
            // length 0, and saveRun inserts nothing for them.
            val length = Math.min(StringUtil.stringToDate(ends[i]).time - start, left)
            left -= length
            saved += saveRun(start, start + length)
        }
        // Timer state is cleared before the result is reported, whether or not any record was
        // kept.
        TimingUtils.stopTiming(pm)
        // saved counts day pieces, so one run over midnight can count 2.
        if (saved > 0) {
            AddTimeRecordDialogFragment.notifyRecordChange(this)
        } else {
            toast("计时不足1分钟，未保存")
        }
        finish()
    }

    /**
     * Inserts one Record per calendar day that the run touches and returns how many it inserted.
     * Times are kept as HH:mm, so seconds drop: 23:30:40 to 00:20:10 gives 23:30–24:00 and
     * 00:00–00:20.
     */
    private fun saveRun(startMillis: Long, endMillis: Long): Int {
        var saved = 0
        val start = Calendar.getInstance().apply { timeInMillis = startMillis }
        val end = Calendar.getInstance().apply { timeInMillis = endMillis }
        while (start.before(end)) {
            // Midnight at the start of the following day; each loop pass moves start there.
            val nextDay = (start.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0); add(Calendar.DATE, 1)
            }
            // A piece running past midnight ends at the literal 24:00, which still sorts after any
            // HH:mm start.
            val endTime = if (end.before(nextDay)) StringUtil.converToString(end.time, "HH:mm") else "24:00"
            val record = Record()
            record.year = start.get(Calendar.YEAR)
            record.month = start.get(Calendar.MONTH) + 1
            record.day = start.get(Calendar.DAY_OF_MONTH)
            record.typeId = pm.timingInvestId
            // The sub-type is stored as a string, or null when none was chosen.
            record.subTypeId = if (pm.timingSubInvestId != -1L) pm.timingSubInvestId.toString() else null
            record.comment = pm.timerRecordComment
            record.startTime = StringUtil.converToString(start.time, "HH:mm")
            record.endTime = endTime
            // Both strings are zero-padded HH:mm, so the comparison is chronological. Equal
            // strings mean a piece under a minute after truncation, such as 10:00:10 to 10:00:50,
            // and that piece is skipped.
            if (record.startTime < record.endTime) {
                DBManager.getInstance().insertRecord(record)
                saved++
            }
            // Moves to midnight; the loop stops once end is not after it.
            start.time = nextDay.time
        }
        return saved
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingEvent(event: EventTiming) {
        updateTiming(event.interval)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingInvestChange(event: EventTimingInvestChange) {
        // Redraws the name after the timed type or sub-type changes.
        showTimingName()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingStatusChange(event: EventTimingStauts) {
        // Stopped elsewhere, e.g. its type was deleted.
        if (pm.timingInvestId == -1L) finish()
    }

    companion object {
        private const val INVEST_ID = "timingInvestId"
        private const val SUB_INVEST_ID = "timingSubInvestId"
        private const val IS_TIMEOUT = "isTimeout"

        /** isTimeout: the countdown has just run out (sent by TimingService). */
        fun start(context: Context, timingInvestId: Long, timingSubInvestId: Long, isTimeout: Boolean) {
            val starter = Intent(context, TimingActivity::class.java)
            starter.putExtra(INVEST_ID, timingInvestId)
            starter.putExtra(SUB_INVEST_ID, timingSubInvestId)
            starter.putExtra(IS_TIMEOUT, isTimeout)
            if (context !is Activity) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // NEW_TASK lets the service start the screen, and SINGLE_TOP sends a repeat start to
            // onNewIntent instead of stacking a second copy.
            starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(starter)
        }
    }
}
