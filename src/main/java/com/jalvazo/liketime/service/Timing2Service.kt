/*
 * Runs a foreground timer for the stored timing item. A background thread wakes once a second and
 * posts to a main-thread handler, which works out elapsed seconds from stored preferences,
 * refreshes the ongoing notification and posts an EventTiming on EventBus. For countdown types,
 * the handler also starts a looping alarm and brings an activity forward when the remaining time
 * first reaches or passes zero. Background music and the alarm use two separate MediaPlayer
 * instances, driven by preference values and by EventBus events for status, music on/off and music
 * choice. onStartCommand must create the notification builder that ticks update, and onDestroy
 * sets isStop before ending the thread so that late ticks do nothing.
 */
package com.jalvazo.liketime.service

import android.app.PendingIntent
import android.app.Service
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import androidx.core.app.NotificationCompat
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodo2
import com.jalvazo.liketime.event.time.EventTiming
import com.jalvazo.liketime.event.time.EventTimingMusic
import com.jalvazo.liketime.event.time.EventTimingMusicChange
import com.jalvazo.liketime.event.time.EventTimingStauts
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.ui.note.Timing2Activity
import com.jalvazo.liketime.ui.time.TimingHelper
import com.jalvazo.liketime.utils.AppUtils
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.NotificationUtils
import com.eldalin.base.extentions.NoNullSp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar

class Timing2Service : Service() {

    /**
     * Read by TimingHandler on every tick; while true, ticks return before touching the
     * notification or EventBus. Set by onDestroy and by status events 1 and 2, and cleared by
     * status 0.
     */
    var isStop = false

    /**
     * Lazy because a Service has no usable Context until the framework attaches it, just before
     * onCreate.
     */
    private val pm by lazy { PreferenceManager(this) }

    private var builder: NotificationCompat.Builder? = null
    private var notificationUtils: NotificationUtils? = null
    private var timingThread: TimingThread? = null
    private var timingHandler: TimingHandler? = null
    private var memoTodo: MemoTodo2? = null
    private var mediaPlayer: MediaPlayer? = null
    private var alarmMediaPlayer: MediaPlayer? = null
    /**
     * Stored through the NoNullSp delegate under the key "timing_service_type", with -1 as the
     * default; onCreate writes 2 here.
     */
    private var timingServiceType: Int by NoNullSp({ "timing_service_type" }, Int::class.javaObjectType, -1)

    /**
     * Only paces the ticks: it never touches timer state itself and leaves all work to the handler
     * on the main looper.
     */
    inner class TimingThread : Thread() {
        private var stop = false

        fun stopTask() {
            stop = true
        }

        override fun run() {
            super.run()
            // stop is a plain field with no synchronization, and the loop checks it only between
            // one-second sleeps, so one more message can be sent after stopTask; the isStop check
            // in handleMessage absorbs it.
            while (!stop) {
                timingHandler!!.sendMessage(timingHandler!!.obtainMessage())
                try {
                    Thread.sleep(1000L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

            }

        }
    }

    /**
     * Created in onCreate with the no-argument Handler constructor, so messages run on the main
     * thread, the same thread as the EventBus subscribers. The weak reference keeps queued
     * messages from holding the service alive.
     */
    class TimingHandler constructor(
        timingService: Timing2Service
    ) : Handler() {
        private var mService: WeakReference<Timing2Service> = WeakReference(timingService)
        /**
         * Remaining seconds from the previous tick, used to detect a jump from positive to
         * negative. It starts at 0, so a countdown that is already negative when the service
         * starts never triggers the alarm.
         */
        private var lastLeftTime = 0L

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val service = mService.get()!!
            val context = service
            val manager = PreferenceManager(context)
            if (service.isStop) return

            val startTime = manager.getTimingTime()
            if (startTime == 0L) return

            val endTime =
                Calendar.getInstance().timeInMillis
            // Elapsed seconds are the stored earlier total plus the time since the stored start:
            // with 30 stored and a start 10 s ago, passTime is 40.
            val passTime = manager.getTimedTime() + (endTime - startTime) / 1000

            val type = manager.getTimingType()
            // 类型 1、2 为倒计时，其余为正计时
            if (type == 1 || type == 2) {
                val countDownTime = TimingHelper.getCountDownTime(context)
                val leftTime = countDownTime - passTime
                // Catches a skipped second as well: if the previous tick left 1 and a delayed tick
                // computes -1, the alarm still fires once.
                val reachedZero = leftTime == 0L || (leftTime < 0L && lastLeftTime > 0L)
                lastLeftTime = leftTime

                // The alarm starts only on the tick where zero is first reached or passed. Later
                // ticks stay negative and do not start it again.
                if (reachedZero) {
                    service.startAlarm()
                    val id = manager.getTimingInvestId()
                    // -1 means no item id is stored, and then only the alarm runs.
                    if (id != -1L) {
                        var isMainActivityRunning = manager.getIsMainActivityAlive()
                        if (isMainActivityRunning) {
                            Timing2Activity.start(context, id, true)
                        } else {
                            val intent = Intent(
                                context,
                                LikeTimeController.backClazz
                            )
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            } else {
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            }
                            service.startActivity(intent)
                        }

                    }
                }

                // Before and at zero, the notification shows the remaining time while listeners
                // get the elapsed time.
                if (leftTime >= 0) {
                    service.createNotification(leftTime)
                    service.sendBroadcast(passTime)
                    return
                }
                // Past zero, the display stays at 0 and listeners get the full countdown length:
                // with a 300 s countdown and passTime 305, the event carries 300.
                service.createNotification(0)
                service.sendBroadcast(TimingHelper.getCountDownTime(context))
            } else {
                service.createNotification(passTime)
                service.sendBroadcast(passTime)
            }

        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()

        // Marks this service as the active timing service in the shared preference before anything
        // else runs.
        timingServiceType = 2
        EventBus.getDefault().register(this)
        val timingInvestId = pm.getTimingInvestId()
        if (timingInvestId == 0L) {
            // 没有计时中的事项，停止服务
            stopSelf()
        } else {
            // memoTodo is set only in this branch, and createNotification reads its content on
            // every tick.
            memoTodo = DBManager.getInstance().getMemoTodo2(timingInvestId)

            timingHandler = TimingHandler(this)
            timingThread = TimingThread()
            timingThread!!.start()
        }
        // Runs even when stopSelf was just called; startPlayMusic still checks the status and
        // music preferences first.
        startPlayMusic()
    }

    override fun onDestroy() {
        // Set first so that any tick already queued, or sent by the thread during its last sleep,
        // returns early.
        isStop = true
        if (timingThread != null) {
            timingThread!!.stopTask()
            timingThread = null
        }
        stopPlayMusic()
        stopAlarm()
        mediaPlayer?.release()
        mediaPlayer = null
        alarmMediaPlayer?.release()
        alarmMediaPlayer = null
        EventBus.getDefault().unregister(this)
        stopForeground(true)
        notificationUtils!!.manager.cancel(NOTIFY_ID)
        super.onDestroy()
    }

    /**
     * Reuses the builder made in onStartCommand; setOnlyAlertOnce there keeps these per-second
     * updates silent.
     */
    private fun createNotification(time: Long) {
        builder!!.setContentTitle(memoTodo!!.content)
        builder!!.setContentText(DateHelper.getFormatTime(time))
        notificationUtils!!.manager.notify(NOTIFY_ID, builder!!.build())
    }

    private fun sendBroadcast(passTime: Long) {
        val eventTiming = EventTiming(passTime)
        EventBus.getDefault().post(eventTiming)
    }

    /** 播放闹铃 */
    private fun startAlarm() {
        // Pauses the background music so that only the alarm is heard; status 0 resumes the music
        // later.
        stopPlayMusic()
        alarmMediaPlayer?.release()
        // Builds a fresh player from the current default alarm sound on each call. create returns
        // null on failure, and then no alarm sounds.
        alarmMediaPlayer = MediaPlayer.create(this, defultRingtoneUri)
        if (alarmMediaPlayer != null) {
            alarmMediaPlayer!!.isLooping = true
            // Exceptions from prepare are only printed, and start is still called afterwards.
            try {
                alarmMediaPlayer!!.prepare()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            alarmMediaPlayer!!.start()
        }
    }

    private fun startPlayMusic() {
        // Music plays only while the status is 0 (running) and the music preference is on.
        val timingStauts = pm.getTimingStauts(0)
        if (timingStauts != 0) {
            return
        }
        if (!pm.getTimingMusic()) {
            return
        }
        // An existing player is reused, so a new music choice takes effect only after switchMusic
        // releases it.
        if (mediaPlayer == null) {
            val musicType = pm.getTimingBgMusic()
            mediaPlayer = when (musicType) {
                0 -> MediaPlayer.create(this, R.raw.tick)
                1 -> MediaPlayer.create(this, R.raw.ocean)
                2 -> MediaPlayer.create(this, R.raw.night)
                else -> MediaPlayer.create(this, R.raw.ocean)
            }

            mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
            // Restarts the track on completion, so the chosen sound loops.
            mediaPlayer!!.setOnCompletionListener { mediaPlayer -> mediaPlayer.start() }
        }
        if (!mediaPlayer!!.isPlaying) {
            mediaPlayer!!.start()
        }
    }

    /**
     * Pauses rather than releases, so startAlarm or onDestroy releases the player later.
     */
    private fun stopAlarm() {
        if (alarmMediaPlayer != null) {
            if (alarmMediaPlayer!!.isPlaying) {
                alarmMediaPlayer!!.pause()
            }
        }
    }

    private fun stopPlayMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
        }
    }

    /**
     * Releases the player so that startPlayMusic builds a new one for the current type.
     */
    private fun switchMusic() {
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.pause()
            }
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        // If status or preference checks fail, mediaPlayer stays null until a later startPlayMusic
        // builds it.
        startPlayMusic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMusic(eventTimingMusic: EventTimingMusic) {
        // Acts on the stored preference, not on the event's contents.
        val isOpen = pm.getTimingMusic()
        if (isOpen) {
            startPlayMusic()
        } else {
            stopPlayMusic()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Rebuilt on every start command; the last builder made is the one ticks update.
        notificationUtils = NotificationUtils(this)
        builder = notificationUtils!!.getNotification(
            this.getString(R.string.app_name),
            "正在计时中..."
        )
        builder!!.setOnlyAlertOnce(true)

        val resultIntent = Intent(this, LikeTimeController.backClazz)
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addParentStack(LikeTimeController.backClazz)
        stackBuilder.addNextIntent(resultIntent)

        // From API 23 the PendingIntent is marked immutable, which newer Android versions require
        // to declare.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val resuleePendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder!!.setContentIntent(resuleePendingIntent)
        } else {
            val resuleePendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
            builder!!.setContentIntent(resuleePendingIntent)
        }
        notificationUtils!!.manager.notify(NOTIFY_ID, builder!!.build())
        // Needed soon after startForegroundService on Android O and later, or the system stops the
        // app.
        startForeground(NOTIFY_ID, builder!!.build())
        return super.onStartCommand(intent, flags, startId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingStatusChangeEvent(eventTimingStauts: EventTimingStauts) {
        val timingStauts = pm.getTimingStauts(0)
        // 0 resumes ticking and music and silences the alarm; 1 ends the service; 2 pauses
        // ticking, so the notification keeps its last value. Any other value changes nothing.
        when (timingStauts) {
            0 -> {
                startPlayMusic()
                stopAlarm()
                isStop = false
            }
            1 -> {
                stopPlayMusic()
                isStop = true
                stopSelf()
            }
            2 -> {
                stopPlayMusic()
                isStop = true
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingMusicChange(eventTimingMusicChange: EventTimingMusicChange) {
        switchMusic()
    }

    /**
     * Looked up again on each access, so a change to the system alarm sound applies to the next
     * alarm.
     */
    private val defultRingtoneUri: Uri
        get() = RingtoneManager.getActualDefaultRingtoneUri(
            this,
            RingtoneManager.TYPE_ALARM
        )

    companion object {
        const val NAME = "com.jalvazo.liketime.service.Timing2Service"
        const val TAG = "Timing2Service"
        private const val NOTIFY_ID = 20002

        @JvmStatic
        fun start(context: Context) {
            // Skips the start when AppUtils reports this service, by its class name NAME, as
            // already running, so onStartCommand does not rebuild the notification again.
            if (!AppUtils.isServiceRunning(context, NAME)) {
                val intent = Intent(context, Timing2Service::class.java)
                if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        }
    }

}
