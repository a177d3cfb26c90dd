/*
 * Runs a foreground timer service that ticks about once per second and updates an ongoing
 * notification and EventBus listeners with elapsed or remaining time. A background thread posts
 * empty messages to a handler on the main thread. On each tick the handler recomputes time from a
 * start timestamp and accumulated time stored in preferences. For count-down types, the handler
 * starts an alarm and opens a screen once time runs out. onCreate loads the record type and starts
 * the thread and background music, and onStartCommand builds the notification and enters the
 * foreground. EventBus subscribers pause, resume or stop the timer and switch the music.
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
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventTimingInvestChange
import com.jalvazo.liketime.event.time.EventTiming
import com.jalvazo.liketime.event.time.EventTimingFloat
import com.jalvazo.liketime.event.time.EventTimingMusic
import com.jalvazo.liketime.event.time.EventTimingMusicChange
import com.jalvazo.liketime.event.time.EventTimingStauts
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.ui.time.TimingHelper
import com.jalvazo.liketime.utils.AppUtils
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.NotificationUtils
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.NoNullSp
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TimingService : Service() {
    private var timingHandler: TimingHandler? = null

    private var builder: NotificationCompat.Builder? = null

    private var notificationUtils: NotificationUtils? = null

    private var mediaPlayer: MediaPlayer? = null


    /**
     * Backed by NoNullSp with this key and a default of -1; onCreate sets it to 1.
     */
    private var timingServiceType: Int by NoNullSp({ "timing_service_type" }, Int::class.javaObjectType, -1)

    /**
     * Used for the notification title; reloaded whenever an EventTimingInvestChange arrives.
     */
    private var recordType: RecordType? = null
    private var recordSubType: RecordSubType? = null

    private val systemDefaultRingtoneUri: Uri by lazy { RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM) }

    /**
     * 计时线程
     */
    inner class TimingThread : Thread() {
        /**
         * Read once per loop, so after stopTask the thread may still send one more message; the
         * handler drops it because onDestroy sets isStop first.
         */
        private var stop = false
        override fun run() {
            super.run()
            while (!stop) {
                // The message carries no data; it only triggers handleMessage. timingHandler must
                // be set before the thread starts, as onCreate does.
                val message = timingHandler!!.obtainMessage()
                timingHandler!!.sendMessage(message)
                try {
                    // Sleep drift does not build up in the shown time, because each tick
                    // recomputes elapsed time from the wall clock.
                    sleep(1000)
                } catch (e: InterruptedException) {
                    // An interrupt is logged and the loop keeps running until stop is set.
                    Log.loge(e)
                }
            }
        }

        fun stopTask() {
            stop = true
        }
    }

    private var timingThread: TimingThread? = null
    var isStop = false
    private var alarmStarted = false

    /**
     * Holds the service through a WeakReference, so messages still queued do not keep a destroyed
     * service reachable. Created in onCreate, so it handles messages on the main looper.
     */
    class TimingHandler(timingService: TimingService) : Handler() {
        private var mService: WeakReference<TimingService> = WeakReference(timingService)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val service = mService.get()!!
            if (service.isStop) {
                return
            }

            val context = service
            val pm = PreferenceManager(context)
            val timingStartTime = pm.timingTime
            // A start time of 0 means no session is running, so the tick does nothing.
            if (timingStartTime == 0L)
                return

            val pastTime = pm.timedTime
            val currentTime = Calendar.getInstance().timeInMillis

            // Elapsed seconds plus earlier accumulated time; e.g. start 1,000,000 ms, now
            // 1,065,500 ms, pastTime 120 gives 65 + 120 = 185. Integer division drops the partial
            // second.
            val timed = (currentTime - timingStartTime) / 1000 + pastTime


            val timingType = pm.timingType
            // Types 1 and 2 count down toward a target; any other type counts up.
            if (timingType == 1 || timingType == 2) {

                // Remaining time in the same units as timed; e.g. a count-down of 1500 minus 185
                // elapsed leaves 1315.
                val outTime = TimingHelper.getCountDownTime(context) - timed
                // The alarm starts once, on the first tick where the remaining time has reached zero.
                // Later ticks go negative and take the clamped branch below.
                if (outTime <= 0L && !service.alarmStarted) {
                    service.alarmStarted = true
                    service.startAlarm()
                    val timingId = pm.timingInvestId
                    val timingSubId = pm.timingSubInvestId
                    // An id of -1 means no item is selected, so the alarm plays but no screen is
                    // opened.
                    if (timingId != -1L) {
                        try {
                            // If the main activity is alive, TimingActivity opens directly;
                            // otherwise the back-target activity is launched in a new task.
                            if (pm.getIsMainActivityAlive()) {
                                TimingActivity.start(service, timingId, timingSubId, true)
                            } else {
                                var intent = Intent(service, LikeTimeController.backClazz)
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                                } else {
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                }
                                service.startActivity(intent)
                            }
                        } catch (e: Exception) {
                            Log.loge(e)
                        }

                    }
                }

                // With 1315 left, the notification shows 1315 and listeners get 185. Once past
                // zero, the notification shows 0 and listeners get the full count-down, so elapsed
                // never appears to exceed the target.
                if (outTime >= 0) {
                    service.createNotification(outTime)
                    service.sendBroadcast(timed)
                } else {
                    service.createNotification(0)
                    service.sendBroadcast(TimingHelper.getCountDownTime(context))
                }
            } else {
                service.createNotification(timed)
                service.sendBroadcast(timed)
            }
        }
    }

    /**
     * Not a bound service; clients only start and stop it.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        timingServiceType = 1
        EventBus.getDefault().register(this)
        val timingInvestId = pm.timingInvestId
        val timingSubInvestId = pm.timingSubInvestId
        // An id of 0 stops the service before the handler and thread exist, so no ticks ever run.
        if (timingInvestId == 0L) {
            stopSelf()
            return
        }
        recordType = DBManager.getInstance().findRecordTypeById(timingInvestId)
        recordSubType = DBManager.getInstance().getRecordSubTypeById(timingSubInvestId)

        // A missing record type also stops the service; a missing sub type only shortens the
        // notification title.
        if (recordType == null) {
            stopSelf()
            return
        }
        timingHandler = TimingHandler(this)
        timingThread = TimingThread()
        timingThread!!.start()
        startPlayMusic()
    }

    override fun onDestroy() {
        // Set first so that any tick already queued returns early instead of touching released
        // players.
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
        // Removes the foreground state together with its notification.
        stopForeground(true)
        //关闭常驻notification
        if (notificationUtils != null) {
            // Clears the ongoing timer notification, leaving the app's other notifications.
            notificationUtils!!.manager.cancel(NOTIFY_ID)
        }
        super.onDestroy()
    }


    fun createNotification(activeTime: Long) {
        // builder is only set in onStartCommand; until then ticks skip both the notification and
        // the float event.
        if (builder != null && recordType != null) {
            if (notificationUtils != null) {
                if (recordSubType != null) {
                    builder?.setContentTitle(recordType?.typeName + "·" + recordSubType?.title)
                } else {
                    builder?.setContentTitle(recordType?.typeName)
                }
                builder!!.setContentText(DateHelper.getFormatTime(activeTime))
                val notificationManager = notificationUtils!!.manager
                notificationManager.notify(NOTIFY_ID, builder!!.build())
                // Floating-view listeners get the type colour and the same time value the
                // notification shows.
                EventBus.getDefault().post(EventTimingFloat(recordType!!.typeColor, activeTime))
            }

        }
    }

    /**
     * Despite its name, this posts an EventBus event rather than a system broadcast.
     */
    fun sendBroadcast(activeTime: Long) {
        EventBus.getDefault().post(EventTiming(activeTime))
    }

    private val pm: PreferenceManager by lazy { PreferenceManager(this) }
    /**
     * Pauses background music first so only the alarm is heard; nothing plays if the time-out
     * voice setting is off.
     */
    fun startAlarm() {
        stopPlayMusic()
        if (pm.timeOutVoiceOpen) {
            alarmMediaPlayer = MediaPlayer.create(this, R.raw.timeout)
            alarmMediaPlayer?.let {
                it.isLooping = true
                try {
                    // Errors from prepare are logged, and start is still attempted.
                    it.prepare()
                } catch (e: IllegalStateException) {
                    Log.loge(e)
                } catch (e: IOException) {
                    Log.loge(e)
                }
                it.start()
            }
        }
    }

    /**
     * Released in onDestroy; stopAlarm only pauses it.
     */
    private var alarmMediaPlayer: MediaPlayer? = null

    /**
     * 播放背景音乐
     */
    private fun startPlayMusic() {
        // Music plays only while the status is 0, the same state that resumes ticking in
        // onTimingStatusChangeEvent.
        if (pm.getTimingStauts(0) != 0) {
            return
        }
        if (pm.timingMusic) {
            if (mediaPlayer == null) {
                val selectMusic = pm.timingBgMusic
                // Selections 0 to 3 pick a track; any other value falls back to the same track as
                // 1.
                mediaPlayer = when (selectMusic) {
                    0 -> MediaPlayer.create(this, R.raw.tick)
                    1 -> MediaPlayer.create(this, R.raw.ocean)
                    2 -> MediaPlayer.create(this, R.raw.night)
                    3 -> MediaPlayer.create(this, R.raw.rain)
                    else -> MediaPlayer.create(this, R.raw.ocean)
                }
                mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // Restarting on completion makes the track loop without end.
                mediaPlayer!!.setOnCompletionListener({ mp -> mp.start() })
            }
            // The player is created once and reused, so this resumes a paused track from where it
            // stopped.
            if (!mediaPlayer!!.isPlaying) {
                mediaPlayer!!.start()
            }
        }
    }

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
     * Releasing the player forces startPlayMusic to create a new one from the current selection.
     * If music is off or the timer is paused, it stays null.
     */
    private fun switchMusic() {
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
        startPlayMusic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMusic(event: EventTimingMusic) {
        if (pm.timingMusic) {
            startPlayMusic()
        } else
            stopPlayMusic()

    }

    /**
     * Runs on every start request and rebuilds the notification each time. START_STICKY asks the
     * system to recreate the service if it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // 用于在顶部常驻：显示正在计时
        notificationUtils = NotificationUtils(this)
        builder = notificationUtils!!.getNotification(getString(R.string.app_name), "正在计时中...")
        builder!!.setOnlyAlertOnce(true)

        // 点击Notification后打开返回页面
        val resultIntent = Intent(this, LikeTimeController.backClazz)
        val stackBuilder = TaskStackBuilder.create(this)
        // Adds the parent activities to the back stack, so Back from the opened screen follows the
        // app's declared hierarchy.
        stackBuilder.addParentStack(LikeTimeController.backClazz)
        stackBuilder.addNextIntent(resultIntent)
        // 更新"计时中"Notification

        if (Build.VERSION.SDK_INT >= 23) {
            builder!!.setContentIntent(stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE));
        } else {
            builder!!.setContentIntent(stackBuilder.getPendingIntent(0,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }


        val notificationManager = notificationUtils!!.manager
        notificationManager.notify(NOTIFY_ID, builder!!.build())

        // Moves the service to the foreground, which startForegroundService on Android O and later
        // requires soon after starting.
        startForeground(NOTIFY_ID, builder!!.build())

        return Service.START_STICKY
    }

    //设置计时类型改变之后
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingIntervalChange(eventTimingInvestChange: EventTimingInvestChange) {
        recordType = DBManager.getInstance().findRecordTypeById(pm.timingInvestId)
        recordSubType = DBManager.getInstance().getRecordSubTypeById(pm.timingSubInvestId)
    }

    //设置计时音频改变之后
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingMusicChange(eventTimingMusicChange: EventTimingMusicChange) {
        switchMusic()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimingStatusChangeEvent(eventTimingStauts: EventTimingStauts) {
        // Status 0 resumes ticks and music and silences the alarm. Status 1 stops the service.
        // Status 2 pauses ticks, leaving the notification on its last value.
        when (pm.getTimingStauts(0)) {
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

    companion object {
        const val NAME = "com.jalvazo.liketime.service.TimingService"
        const val TAG = "TimingService"

        const val NOTIFY_ID = 20002

        /**
         * Starts the service only if it is not already running, using startForegroundService on
         * Android O and later.
         */
        @JvmStatic
        fun start(context: Context) {
            if (!AppUtils.isServiceRunning(context, NAME)) {
                val intent = Intent(context, TimingService::class.java)
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        }
    }

}
