/*
 * Keeps a WebSocket connection to a server-supplied notification URL alive inside a sticky
 * foreground service, and republishes incoming location reports on the event bus. onStartCommand
 * reads the URL from the intent, builds the client and starts a heartbeat that runs on the
 * main-thread Handler. The heartbeat reconnects, drops or rebuilds the client, based on its state
 * and the retry count. The socket callbacks run on the library's threads. onClose and onError move
 * the next heartbeat 15 seconds out, and onDestroy stops everything. The client, URL and counters
 * are shared by the heartbeat, those callbacks and bound callers.
 */
package com.jalvazo.parent.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import com.alibaba.fastjson.JSON
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ReportLocationReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SubscribeLocationReq
import com.jalvazo.parent.R
import com.jalvazo.parent.activity.MainActivity
import com.jalvazo.parent.data.NotifyType
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.websocket.JWebSocketClient
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.asObject
import com.eldalin.base.extentions.doOnCallbackIgnoreError
import org.java_websocket.handshake.ServerHandshake
import java.net.URI
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class WebSocketService : Service() {
    var client: JWebSocketClient? = null
    private val mBinder = JWebSocketClientBinder()
    /**
     * Set true by onOpen and reset only by clearConnect; closeConnect leaves it unchanged.
     */
    var isConnected = false
    var mWsUrl = ""

    val mHandler = Handler()
    /**
     * Heartbeat ticks since the socket was last seen open; for example, tick 1 closed gives 1 and
     * a reconnect, tick 2 still closed gives 2 and clearConnect, and tick 3 finds a null client.
     */
    private var retry = 0
    /**
     * Counts ticks that found the client null; reset to 0 whenever a tick sees the socket open.
     */
    private var reGetUrl = 0
    /**
     * Lazily created and used only to stamp log lines through getTimeStr.
     */
    private val format by lazy { SimpleDateFormat("MM/dd hh:mm:ss") }

    //灰色保活
    class GrayInnerService : Service() {
        /**
         * Goes foreground under the same id 1001 as the outer service, removes that notification
         * at once and stops itself.
         */
        override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
            startForeground(GRAY_SERVICE_ID, Notification())
            stopForeground(true)
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }

        override fun onBind(intent: Intent): IBinder? {
            return null
        }
    }

    private val heartBeatRunnable: Runnable = object : Runnable {
        override fun run() {
            // Incremented before the state check, so a tick that sees an open socket immediately
            // resets it to 0.
            retry += 1
            client?.run {
                if (isClosed) {
                    // reconnectWs clears pending heartbeat posts, but the repost at the end of
                    // run() still schedules the next tick, so the heartbeat keeps going. A client
                    // about to be dropped is not reconnected.
                    if (retry < 2) {
                        reconnectWs()
                    }
                    Log.logd("心跳包检测WebSocket连接状态：已关闭 Retry：$retry Time：${getTimeStr()}")
                    // The second consecutive tick without an open socket drops the client, so the
                    // next tick takes the null branch and fetches a new URL.
                    if (retry >= 2) {
                        clearConnect()
                    }
                } else if (isOpen) {
                    retry = 0
                    reGetUrl = 0

                    Log.logd("心跳包检测WebSocket连接状态：已连接 Retry：$retry Time：${getTimeStr()}")
                } else {
                    Log.logd("心跳包检测WebSocket连接状态：已断开 Retry：$retry Time：${getTimeStr()}")
                    if (retry >= 2) {
                        clearConnect()
                    }
                }
            } ?: kotlin.run {
                //client为空时重新获取地址并初始化连接
                reGetUrl += 1
                Log.logd("心跳包检测WebSocket连接状态：client已为空，重新初始化连接 Retry：$retry Time：${getTimeStr()}")
                // Asks the server for a fresh NotifyUrl; the reply arrives later, and the client
                // == null check keeps a client built in the meantime from being replaced.
                ApiClientManager.parentService.subscribeLocation(SubscribeLocationReq(true, 0, ArrayList(), ArrayList())).doOnCallbackIgnoreError {
                    if (it.IsSuccess) {
                        it.BusParam?.NotifyUrl?.let {
                            if (it.isNotEmpty() && client == null) {
                                mWsUrl = it
                                initSocketClient(mWsUrl)
                            }
                        }
                    }
                }
            }
            // Every tick reposts itself; onClose, onError and reconnectWs remove pending posts, so
            // whichever path runs last decides when the next tick comes.
            mHandler.postDelayed(this, HEART_BEAT_RATE)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Throws if the starting intent carries no WS_URL extra. A sticky restart passes no
        // intent; the heartbeat then finds the client null and fetches the URL itself.
        intent?.let {
            mWsUrl = it.getStringExtra(WS_URL)!!
            initSocketClient(mWsUrl)
        }
        // The first heartbeat comes 5 seconds after the start, whether or not the intent carried a
        // URL.
        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE)

        // Chooses how to enter the foreground by API level; every branch uses the id
        // GRAY_SERVICE_ID.
        if (Build.VERSION.SDK_INT < 18) {
            //API小于18，将该服务置于前台
            startForeground(GRAY_SERVICE_ID, Notification())
        } else if (Build.VERSION.SDK_INT < 26) {
            //API大于18小于26，弹出一个可见通知将该service置于前台后，再干掉
            startService(Intent(this, GrayInnerService::class.java))
            // On API 18 to 25 this shares its id with GrayInnerService, whose stopForeground(true)
            // removes the notification posted under that id.
            startForeground(GRAY_SERVICE_ID, Notification())
        } else {
            val context = this
            val mainIntent = Intent(context, MainActivity::class.java)
            val notificationBuilder = Notification.Builder(applicationContext)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MIN)
                .setContentTitle(resources.getString(R.string.app_name))
                .setContentText("正在前台运行")
                .setWhen(System.currentTimeMillis())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                notificationBuilder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        mainIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            } else {
                notificationBuilder.setContentIntent(
                    PendingIntent.getActivity(
                        context,
                        0,
                        mainIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                )
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id "1" must match setChannelId below, or the notification has no
                // channel on API 26+.
                val channel = NotificationChannel(
                    "1",
                    "CHANNEL_ONE_NAME",
                    NotificationManager.IMPORTANCE_MIN
                )
                //如果这里用IMPORTANCE_NOENE就需要在系统的设置里面开启渠道，
                // 通知才能正常弹出,注意传入的channelID要与下面创建的Notification中传入的channelID一致
                channel.enableLights(false)
                channel.setShowBadge(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_SECRET
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
                notificationBuilder.setChannelId("1")
            }
            notification = notificationBuilder.build()
            // Replaces the notification's defaults with sound only.
            notification?.defaults = Notification.DEFAULT_SOUND
            startForeground(GRAY_SERVICE_ID, notification)
        }
        // Asks the system to recreate the service after a kill; the restart passes a null intent,
        // so the URL comes from the heartbeat's fetch.
        return START_STICKY
    }

    private var notification: Notification? = null

    override fun onUnbind(intent: Intent): Boolean {
        return super.onUnbind(intent)
    }

    override fun onBind(intent: Intent): IBinder {
        return mBinder
    }

    @Volatile
    private var destroyed = false

    override fun onDestroy() {
        // Set before closeConnect so that onClose, fired by closing the socket, does not schedule
        // a new heartbeat.
        destroyed = true
        closeConnect()
        super.onDestroy()
    }

    /**
     * Sends only when a client exists; send failures are logged and swallowed, so callers get no
     * signal that the message was lost.
     */
    fun sendMsg(msg: String?) {
        if (null != client) {
            try {
                client!!.send(msg)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.loge(e as Throwable)
            }
        }
    }

    /**
     * 断开连接
     */
    fun closeConnect() {
        // Unlike clearConnect, this also stops the heartbeat, so nothing rebuilds the connection
        // afterwards.
        mHandler.removeCallbacks(heartBeatRunnable)
        try {
            client?.run {
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            client = null
        }
    }

    /**
     * 断开连接
     */
    fun clearConnect() {
        // Leaves the heartbeat running, so the next tick finds the client null and fetches a new
        // URL.
        try {
            client?.run {
                close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            isConnected = false
            client = null
        }
    }

    /**
     * 检测连接
     */
    fun checkConnect(): Boolean {
        var ret = false
        try {
            // True only when a client exists and the library reports it open.
            ret = null != client && client!!.isOpen
        } catch (e: Exception) {
            Log.loge(e as Throwable)
        }
        return ret
    }

    fun initSocketClient(url: String) {
        // URI.create throws IllegalArgumentException on a malformed URL; the handshake headers are
        // empty.
        val uri = URI.create(url)
        val headers = HashMap<String, String>()
        client = object : JWebSocketClient(uri, headers) {
            override fun onMessage(message: String) {
                Log.logd("WebSocketService收到的消息：$message ${getTimeStr()}")
                val obj = JSON.parseObject(message)
                // Only ReceiveLocation notifications are handled; any other NotifyType is just
                // logged.
                if (obj.getString("NotifyType") == NotifyType.ReceiveLocation.value) {
                    val loc = asObject(obj.getString("BusParam"), ReportLocationReq::class.java)
                    loc?.let {
                        // Subscribers listen on the "refresh_location_info" key for
                        // ReportLocationReq values.
                        LiveEventBus.get().with("refresh_location_info", ReportLocationReq::class.java).post(it)
                    }
                }
            }

            override fun onOpen(handShakeData: ServerHandshake) {
                android.util.Log.d(TAG, "WebSocket 连接成功")
                isConnected = true
            }

            override fun onClose(code: Int, reason: String, remote: Boolean) {
                // A handshake rejected with HTTP 500 gets a fresh URL and a new client at once;
                // the heartbeat schedule is left as it was.
                when (reason) {
                    "Invalid status code received: 500 Status line: HTTP/1.1 500 Internal Server Error" -> {
                        ApiClientManager.parentService.subscribeLocation(SubscribeLocationReq(true, 0, ArrayList(), ArrayList())).doOnCallbackIgnoreError {
                            if (it.IsSuccess) {
                                it.BusParam?.NotifyUrl?.let {
                                    if (it.isNotEmpty()) {
                                        mWsUrl = it
                                        initSocketClient(mWsUrl)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Any other close moves the next heartbeat to 15 seconds out, unless the
                        // service is being destroyed.
                        mHandler.removeCallbacks(heartBeatRunnable)
                        if (!destroyed) {
                            mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME)
                        }
                    }
                }
                android.util.Log.d(TAG, "onClose() 连接断开_reason：$reason")
            }

            override fun onError(ex: Exception) {
                android.util.Log.d(TAG, "onError() 连接出错：" + ex.message)
                // Moves the next heartbeat to 15 seconds out; the destroyed flag is not checked
                // here.
                mHandler.removeCallbacks(heartBeatRunnable)
                mHandler.postDelayed(heartBeatRunnable, CLOSE_RECON_TIME)
            }
        }
        connect()
    }

    /**
     * 连接WebSocket
     */
    private fun connect() {
        // connectBlocking blocks until the handshake succeeds or fails, so it runs on a new
        // thread, off the main thread.
        object : Thread() {
            override fun run() {
                try {
                    client?.run {
                        connectBlocking()
                    }
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }


    fun getTimeStr(): String {
        // Formats the current time as month/day and time of day, for log lines only.
        return format.format(Calendar.getInstance().time)
    }

    private fun reconnectWs() {
        // Removes pending ticks; when called from the heartbeat, the repost at the end of run()
        // schedules the next one.
        mHandler.removeCallbacks(heartBeatRunnable)
        object : Thread() {
            override fun run() {
                try {
                    android.util.Log.d(TAG, "开启重连")
                    // Reconnects the same client object to its original URI, so a changed URL is
                    // not picked up.
                    client?.reconnectBlocking()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }.start()
    }


    inner class JWebSocketClientBinder : Binder() {
        /**
         * Gives callers in the same process a direct reference to the running service.
         */
        fun getService() = this@WebSocketService
    }

    companion object {
        private const val TAG = "WebSocketService"

        //每隔5秒进行一次对长连接的心跳检测
        private const val HEART_BEAT_RATE: Long = 5 * 1000

        //连接断开后15秒进行尝试重新连接
        private const val CLOSE_RECON_TIME: Long = 15 * 1000
        /**
         * One notification id shared by every startForeground call here and in GrayInnerService.
         */
        private const val GRAY_SERVICE_ID = 1001

        /**
         * Intent extra key that onStartCommand requires whenever it receives an intent.
         */
        const val WS_URL = "ws_url"
    }
}
