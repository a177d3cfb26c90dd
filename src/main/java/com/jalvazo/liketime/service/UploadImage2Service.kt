/*
 * Runs as a foreground service that uploads local images attached to note items, DecDay
 * backgrounds and memo items, then points each saved record at its uploaded copy. onStartCommand
 * posts a progress notification, enters the foreground and calls startUpload. startUpload zips the
 * three pending-upload queries from DBManager into one Upload2Bean list and marks records whose
 * file is gone as synced. uploadAll hands the image paths to UploadImageService.uploadEach, whose
 * callbacks drive updateProgress and updateBeans. An empty result, an error or a finished upload
 * each ends in stopSelf, and onDestroy disposes the shared CompositeDisposable and removes the
 * notification.
 */
package com.jalvazo.liketime.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.Upload2Bean
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.controller.UrlController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.DecDay
import com.jalvazo.liketime.domain.MemoItem
import com.jalvazo.liketime.domain.NoteItem
import com.jalvazo.liketime.utils.AppUtils
import com.jalvazo.liketime.utils.FileUtils
import com.jalvazo.liketime.utils.NotificationUtils
import com.eldalin.base.extentions.loge

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3

/**
 * 图片上传服务
 */
class UploadImage2Service : Service() {

    /**
     * Created fresh in onStartCommand. It holds both the zip subscription and the upload
     * subscription, so disposing it in onDestroy stops any uploads still pending, and their done
     * callback is then never reached.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var notificationUtils : NotificationUtils? = null
    /**
     * Kept so updateProgress can change the same notification in place. It is non-null only after
     * onStartCommand, and the !! uses below depend on that.
     */
    private var builder : NotificationCompat.Builder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        compositeDisposable = CompositeDisposable()
        notificationUtils = NotificationUtils(this)
        // Tapping the notification sends a broadcast to the class from
        // LikeTimeController.backClazz. With REQUEST_CODE and FLAG_UPDATE_CURRENT, every
        // start reuses one PendingIntent slot.
        var pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, Intent(this,LikeTimeController.backClazz),
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }else{
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // Starts at 0 percent. updateProgress later moves the bar up to 100.
        builder = (notificationUtils?.getNotificationProgress(getString(R.string.app_name),"图片上传中...",0,pendingIntent))
        // updateProgress re-notifies on every finished image, and this keeps those updates from
        // sounding or vibrating again.
        builder?.setOnlyAlertOnce(true)
        notificationUtils?.manager?.notify(NOTIFY_ID, builder!!.build())
        // On Android O and later, start launches this service with startForegroundService, which
        // needs startForeground to be called soon. For that reason this happens before any upload
        // work begins.
        startForeground(NOTIFY_ID, builder!!.build())
        startUpload()
        return super.onStartCommand(intent, flags, startId)
    }


    private fun startUpload(){
        // Combines the emissions of the three queries into one list: note items first, then
        // DecDays, then memo items. updateBeans relies on this order, because it pairs beans[i]
        // with the i-th returned path.
        Observable.zip(
            DBManager.getInstance().needUploadNoteItems,
            DBManager.getInstance().needUploadDecDays,
            DBManager.getInstance().needUploadMemoItem,
            object:Function3<List<NoteItem>,List<DecDay>,List<MemoItem>,List<Upload2Bean>>{
                override fun apply(
                    t1: List<NoteItem>,
                    t2: List<DecDay>,
                    t3: List<MemoItem>
                ): List<Upload2Bean> {
                    val upload2Beans:MutableList<Upload2Bean> = mutableListOf();
                    if(null!=t1&&t1.isNotEmpty()){
                        val length1 = t1.size
                        for(i in 0 until length1){
                            val noteItem = t1[i]
                            // Only records whose image file still exists on the device get a bean,
                            // and imagePath is the local file path that is uploaded.
                            if(FileUtils.fileIsExists(noteItem.content)){
                                val upload2Bean = Upload2Bean()
                                upload2Bean.noteItem = noteItem
                                upload2Bean.imagePath = noteItem.content
                                // The type code tells updateBeans which record to update: 0 is a
                                // note item, 1 a DecDay and 2 a memo item.
                                upload2Bean.type = 0;
                                upload2Beans.add(upload2Bean)
                            }else{
                                //文件不存在，去除上传任务
                                noteItem.sync = 1
                                // This write happens inside the zip function, so it is done before
                                // any upload starts, even if the rest of the list then fails.
                                DBManager.getInstance().updateNoteItem(noteItem)
                            }
                        }
                    }
                    if(null!=t2&&t2.isNotEmpty()){
                        t2.forEach {
                            if(FileUtils.fileIsExists(it.bgContent)){
                                val upload2Bean = Upload2Bean()
                                upload2Bean.decDay = it
                                upload2Bean.imagePath = it.bgContent
                                upload2Bean.type = 1;
                                upload2Beans.add(upload2Bean)
                            }else{
                                //文件不存在，去除上传任务
                                it.sync = 1
                                DBManager.getInstance().updateDecday(it)
                            }

                        }
                    }
                    if(null!=t3&&t3.isNotEmpty()){
                        t3.forEach {
                            if(FileUtils.fileIsExists(it.content)){
                                val upload2Bean = Upload2Bean()
                                upload2Bean.memoItem = it
                                upload2Bean.imagePath = it.content
                                upload2Bean.type = 2;
                                upload2Beans.add(upload2Bean)
                            }else{
                                //文件不存在，去除上传任务
                                it.sync = 1
                                DBManager.getInstance().updateMemoItem(it)
                            }

                        }
                    }
                    return upload2Beans;
                }

            }).subscribe(object :Observer<List<Upload2Bean>>{
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable?.add(d)
                }

                override fun onNext(t: List<Upload2Bean>) {
                    // An empty list means nothing is left to upload, so the service stops at once,
                    // and onDestroy clears the notification.
                    if(t.isEmpty()){
                        //若无图片上传，结束Service
                        stopSelf()
                    }else{
                        uploadAll(t)
                    }

                }

                // A failed query is only logged, and the service then shuts down without changing
                // any records.
                override fun onError(e: Throwable) {
                    e.loge()
                    stopSelf()
                }

                override fun onComplete() {

                }

            })
    }

    fun uploadAll(beans:List<Upload2Bean>){
        // Passes only the local paths. Progress percentages go to updateProgress, and the returned
        // server paths come back with the original beans to updateBeans, which matches them by
        // position.
        UploadImageService.uploadEach(beans.map { it.imagePath }, compositeDisposable, { updateProgress(it) }) { paths -> updateBeans(beans, paths) }
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        if(null!=compositeDisposable){
            if(!compositeDisposable!!.isDisposed){
                compositeDisposable?.dispose()
            }
        }
        stopForeground(true)
        // Clears only the NOTIFY_ID notification, leaving the app's other notifications.
        notificationUtils!!.manager.cancel(NOTIFY_ID)

        super.onDestroy()
    }
    /**
     * paths may be shorter than beans: after a failed upload it holds only the paths that came
     * before the failure. Only that leading part of beans is updated. For example, with 3 beans
     * and a failure on the second, only beans[0] gets uploadDomain plus paths[0] and sync = 1. The
     * rest keep their local paths and sync values.
     */
    private fun updateBeans(beans:List<Upload2Bean>,paths:List<String>){
        var length = paths.size
        for (i in 0 until length){
            val bean = beans[i]
            when(bean.type){
                0->{
                    val noteItem = bean.noteItem
                    noteItem.content = UrlController.uploadDomain+paths[i]
                    noteItem.sync = 1
                    DBManager.getInstance().updateNoteItem(noteItem)
                }
                1->{
                    val decDay = bean.decDay
                    decDay.bgContent = UrlController.uploadDomain+paths[i]
                    decDay.sync = 1
                    DBManager.getInstance().updateDecday(decDay)
                }
                2->{
                    val memoItem = bean.memoItem
                    memoItem.content = UrlController.uploadDomain+paths[i]
                    memoItem.sync = 1
                    DBManager.getInstance().updateMemoItem(memoItem)
                }
            }
        }
        // The service stops whether every image was sent or not.
        stopSelf()
    }

    private fun updateProgress(progress : Int){
        // Max is 100 and indeterminate is false, so progress is a plain percentage. For example, 2
        // of 3 images gives 66.
        builder!!.setProgress(100, progress, false)
        builder!!.setContentTitle(getString(R.string.app_name)+" "+progress+"%")
        notificationUtils!!.manager.notify(NOTIFY_ID, builder!!.build())

    }
    companion object{
        /**
         * Must equal this class's full name, because isServiceRunning looks for a running service
         * by this string.
         */
        const val NAME = "com.jalvazo.liketime.service.UploadImage2Service"

        /**
         * One ID is shared by notify, startForeground, updateProgress and cancel, so they all act
         * on the same notification.
         */
        private const val NOTIFY_ID = 20006
        private const val REQUEST_CODE = 2009

        fun start(context: Context){
            // A second start call is ignored while an upload run is active, so two runs never
            // share the notification.
            if(!AppUtils.isServiceRunning(context, NAME)){
                val intent = Intent(context, UploadImage2Service::class.java)
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    context.startForegroundService(intent)
                }else{
                    context.startService(intent)
                }
            }
        }
    }
}
