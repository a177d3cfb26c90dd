/*
 * Backs up the database as a foreground service. It exports the data to JSON and, for a cloud
 * backup, sends the exported file to the upload host. start puts the IS_CLOUD flag on the intent.
 * onStartCommand reads it, posts the notification, enters the foreground and calls startUpload,
 * which takes both backup directories from BackupController and runs the export. The export
 * callback either starts backUpToCloud or goes straight to uploadFinished, and the network
 * callbacks also end in uploadFinished. That method shows any error on the main thread, posts
 * EventBackupComplite and stops the service.
 */
package com.jalvazo.liketime.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.BackupController
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.controller.UrlController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.event.EventBackupComplite
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.utils.AppUtils
import com.jalvazo.liketime.utils.NotificationUtils
import com.jalvazo.liketime.utils.backup.BackupRestoreCallback
import com.jalvazo.liketime.utils.backup.ExportConfig
import com.jalvazo.liketime.utils.backup.ExportDataTask
import com.eldalin.base.extentions.toast

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.greenrobot.eventbus.EventBus

import kotlin.jvm.JvmStatic

/**
 * 数据上传服务
 */
class UploadService : Service() {

    private var notificationUtils : NotificationUtils? = null
    private var builder : NotificationCompat.Builder? = null
    /**
     * Both paths are filled in startUpload from BackupController and stay null until then.
     */
    private var CLOUD_BACKUP_PATH : String?= null
    private var DB_BACKUP_PATH : String?= null
    /**
     * Defaults to true, as does the intent extra, and chooses both the export directory and
     * whether an upload follows.
     */
    private var isCloud : Boolean = true


    // Sends the exported file to the upload host, into the signed-in user's backup folder there.
    private fun backUpToCloud(){
        // The export in backupDbDataToSdCard writes into CLOUD_BACKUP_PATH when isCloud is set,
        // and this file is expected in that directory.
        val path = CLOUD_BACKUP_PATH + File.separator+ BackupController.DATA_JSON
        // enqueue runs asynchronously, so both callbacks arrive on OkHttp's own threads rather
        // than the main thread.
        UploadImageService.uploadCall(UrlController.uploadDomain + "/api/Upload/uploadfile3", File(path), "application/json",
            "Dir" to "backup/" + PreferenceManager(this).getQQOpenId(), "Name" to "my_time_db").enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = uploadFinished("出错:${e.message}")

            // The host answers with the stored file's path, which starts with '/'.
            override fun onResponse(call: Call, response: Response) =
                uploadFinished(if (response.body!!.string().startsWith("/")) null else "备份失败")
        })
    }

    /**
     * Every way a backup can end goes through here: export failure, local success, cloud failure
     * or cloud success. A null error means success. The work is posted to the main looper because
     * the toast and stopSelf may be reached from OkHttp threads.
     */
    private fun uploadFinished(error: String?) {
        Handler(Looper.getMainLooper()).post {
            if (error != null) toast(error)
            EventBus.getDefault().post(EventBackupComplite())
            stopSelf()
        }
    }

    /**
     * 将数据库以JSON格式导出到备份目录
     */
    private fun backupDbDataToSdCard() {
        // Runs when the export ends. The cloud step runs only after a successful export.
        val task = ExportDataTask(object : BackupRestoreCallback() {
            override fun getContext(): Context? {
                return this@UploadService
            }

            override fun hasFinished(result: Boolean) {
                if(isCloud && result){
                    backUpToCloud()
                } else {
                    uploadFinished(if (result) null else "备份失败")
                }
            }
        })
        // Local backups go to DB_BACKUP_PATH and cloud backups to CLOUD_BACKUP_PATH, the folder
        // backUpToCloud reads from.
        var uri = DB_BACKUP_PATH
        if(isCloud){
            uri = CLOUD_BACKUP_PATH
        }
        // Exports the data as JSON under the name my_time_db, the same Name that backUpToCloud
        // sends.
        val config = ExportConfig(DBManager.getInstance().getSQLiteDatabase(), "my_time_db",
            File(uri!!), ExportConfig.ExportType.JSON
        )
        task.execute(config)
    }

    override fun onDestroy() {
        stopForeground(true)
        // Removes only this service's notification. Its ID, 20001, differs from the one the image
        // upload services use.
        notificationUtils!!.manager.cancel(NOTIFY_ID)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The intent is non-null here, because START_REDELIVER_INTENT makes Android pass the
        // original intent again if the process is killed and restarted.
        isCloud = intent.getBooleanExtra(IS_CLOUD , true)
        notificationUtils = NotificationUtils(this)
        val pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, Intent(this,LikeTimeController.backClazz),
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }else{
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        builder = (notificationUtils?.getNotificationProgress(getString(R.string.app_name),"数据备份中...",0,pendingIntent))
        notificationUtils?.manager?.notify(NOTIFY_ID, builder!!.build())
        startForeground(NOTIFY_ID, builder!!.build())
        startUpload()
        // If the process dies mid-backup, Android redelivers the intent, so the backup restarts
        // with the same isCloud value.
        return START_REDELIVER_INTENT
    }


    /**
     * The directories must be set before backupDbDataToSdCard, because that method reads them with
     * !! when it builds the ExportConfig.
     */
    fun startUpload(){
        DB_BACKUP_PATH = BackupController.DB_BACKUP_PATH
        CLOUD_BACKUP_PATH = BackupController.CLOUD_BACKUP_PATH
        backupDbDataToSdCard()
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object{
        const val NAME = "com.jalvazo.liketime.service.UploadService"

        private const val NOTIFY_ID = 20001
        private const val REQUEST_CODE = 2001
        const val IS_CLOUD = "is_cloud"
        @JvmStatic
        fun start(context: Context,isCloud:Boolean){
            if(!AppUtils.isServiceRunning(context, NAME)){
                val intent = Intent(context, UploadService::class.java)
                intent.putExtra(IS_CLOUD,isCloud)
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    context.startForegroundService(intent)
                    return
                }
                context.startService(intent)
            }
        }
    }
}
