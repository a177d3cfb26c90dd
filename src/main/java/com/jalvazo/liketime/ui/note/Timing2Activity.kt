package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodo2
import com.jalvazo.liketime.domain.MemoTodoRecord2
import com.jalvazo.liketime.event.EventMemoTodoDetailChange
import com.jalvazo.liketime.event.time.EventTiming
import com.jalvazo.liketime.event.time.EventTimingStauts
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.service.Timing2Service
import com.jalvazo.liketime.ui.time.TimingHelper
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.TimingUtils
import com.jalvazo.liketime.utils.TodoUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date

/**
 * The running timer of a todo (MemoTodo2). Opened with no timing running, it starts a count-up for
 * the todo; Timing2Service ticks and posts EventTiming. Finishing saves the minutes as a
 * MemoTodoRecord2 of the todo, which the todo history shows.
 */
class Timing2Activity : BaseFragmentActivity() {
    private val pm: PreferenceManager by lazy { PreferenceManager(this) }
    /**
     * Backed by shared preferences through NoNullSp under the key timing_service_type, reading -1
     * when nothing is stored; onCreate only continues an existing timing when this is 2.
     */
    private var timingServiceType: Int by NoNullSp({ "timing_service_type" }, Int::class.javaObjectType, -1)
    private var memoTodo: MemoTodo2? = null
    private lateinit var tvTiming: TextView
    private lateinit var ivStart: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timing2)
        // A missing extra gives -1, which is passed to the lookup as is.
        val id = intent.getLongExtra(TODO_ID, -1L)
        memoTodo = DBManager.getInstance().getMemoTodo2(id)
        if (memoTodo == null) {
            finish()
            return
        }
        if (pm.timingInvestId == -1L) {
            pm.timingInvestId = id
            pm.timingSubInvestId = -1
            pm.timingType = 0
            pm.timedTime = 0
            pm.timingStatus = 0
            pm.timingTime = Calendar.getInstance().timeInMillis
            TimingHelper.addTimingStartDate(pm)
        } else if (pm.timingInvestId != id || timingServiceType != 2) {
            toast("已有计时进行中")
            finish()
            return
        }
        tvTiming = findViewById(R.id.tv_timing)
        ivStart = findViewById(R.id.iv_start)
        findViewById<TextView>(R.id.tv_timing_name).text = memoTodo!!.content
        // TimingHelper owns the start/pause behaviour; the lambda is how it starts Timing2Service
        // for this screen.
        TimingHelper.bindStart(ivStart, pm) { Timing2Service.start(this) }
        findViewById<ImageView>(R.id.iv_ok).setOnClickListener { finishTiming() }
        TimingHelper.bindCancel(findViewById(R.id.iv_cancel), this, pm)
        TimingHelper.bindMusic(findViewById(R.id.iv_music), pm)
        // Registered only after the early returns, so the subscribers below run only for a screen
        // that holds the timing.
        EventBus.getDefault().register(this)
        // When opened at timeout and vibration is enabled, vibrates for vibrateDuration seconds,
        // converted to milliseconds.
        if (intent.getBooleanExtra(IS_TIMEOUT, false) && pm.timeOutVibrateOpen) {
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(pm.vibrateDuration * 1000L)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // With FLAG_ACTIVITY_SINGLE_TOP, a later start reaches a screen already on top here
        // instead of onCreate, so the timeout vibration is repeated for it.
        if (intent.getBooleanExtra(IS_TIMEOUT, false) && pm.timeOutVibrateOpen) {
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(pm.vibrateDuration * 1000L)
        }
    }

    override fun onResume() {
        super.onResume()
        // The timing may have been ended while this screen was hidden; with nothing left to show
        // it closes.
        if (pm.timingInvestId == -1L) {
            finish()
            return
        }
        // Unless timingStatus is 2, the service is started again so ticking continues after this
        // screen comes back.
        if (pm.timingStatus != 2) Timing2Service.start(this)
        // Drawn from the stored state at once rather than waiting for the next EventTiming.
        tvTiming.text = DateHelper.getFormatTime(TimingHelper.getTimedTime(pm))
        TimingHelper.showStart(ivStart, pm)
    }

    override fun onDestroy() {
        if (memoTodo != null) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** Saves the timed minutes as one record of the todo; under a minute nothing is saved. */
    private fun finishTiming() {
        // timed is in seconds, as the division by 60 and the step to milliseconds below show.
        // Minutes are truncated: 119 s gives 1 minute, and 59 s gives 0, so nothing is saved.
        val timed = TimingHelper.getTimedTime(pm)
        val minites = (timed / 60).toInt()
        val now = Date()
        if (minites > 0) {
            val record = MemoTodoRecord2()
            record.todoId = memoTodo!!.id
            record.content = memoTodo!!.content
            record.minites = minites
            record.createDate = StringUtil.converToString(now)
            record.excuteDate = TodoUtils.SDF.format(now)
            // The start is back-dated by the full timed seconds. For example, 150 s finished at
            // 10:05:00 starts at 10:02:30, while minites records only 2.
            record.startDate = StringUtil.converToString(Date(now.time - timed * 1000))
            record.endDate = record.createDate
            DBManager.getInstance().insertTodoRecord2(record)
            EventBus.getDefault().post(EventMemoTodoDetailChange())
        } else {
            toast("计时不足1分钟，未保存")
        }
        // Called in both branches, so a timing under a minute is also ended before the screen
        // closes.
        TimingUtils.stopTiming(pm)
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingEvent(event: EventTiming) {
        // The interval is shown as elapsed time; this screen has no countdown display.
        tvTiming.text = DateHelper.getFormatTime(event.interval)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingStatusChange(event: EventTimingStauts) {
        // Any status change closes the screen once the shared timing has been cleared, whichever
        // screen cleared it.
        if (pm.timingInvestId == -1L) finish()
    }

    companion object {
        private const val TODO_ID = "todoId"
        private const val IS_TIMEOUT = "isTimeout"

        /** isTimeout: the countdown has just run out (sent by Timing2Service). */
        @JvmStatic
        fun start(context: Context, id: Long, isTimeout: Boolean) {
            val starter = Intent(context, Timing2Activity::class.java)
            starter.putExtra(TODO_ID, id)
            starter.putExtra(IS_TIMEOUT, isTimeout)
            // A non-Activity context such as the service has no task to join, so NEW_TASK is
            // added; SINGLE_TOP sends a repeat start to onNewIntent of a screen already on top.
            if (context !is Activity) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(starter)
        }
    }
}
