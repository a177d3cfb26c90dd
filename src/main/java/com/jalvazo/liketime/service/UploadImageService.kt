/*
 * Uploads local images attached to notes and DecDay backgrounds as a foreground service, then
 * points each saved record at its uploaded copy. Its companion also holds the upload helpers used
 * by UploadImage2Service and UploadService. onStartCommand shows a progress notification and
 * enters the foreground before startUpload zips the two pending-upload queries into UploadBean
 * items. uploadAll passes the image paths to uploadEach, which sends them one at a time through
 * upload and uploadCall over a lazily built OkHttpClient. It feeds percentages to updateProgress
 * and the returned paths to updateBeans, which saves the new URLs and stops the service. onDestroy
 * disposes the subscriptions and clears the notification.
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
import com.jalvazo.liketime.bean.UploadBean
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.controller.UrlController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.DecDay
import com.jalvazo.liketime.domain.Note
import com.jalvazo.liketime.utils.AppUtils
import com.jalvazo.liketime.utils.FileUtils
import com.jalvazo.liketime.utils.NotificationUtils
import com.eldalin.base.extentions.loge

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.alibaba.fastjson.JSON
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File
import java.io.IOException

/**
 * 图片上传服务
 */
class UploadImageService : Service() {

    /**
     * Holds the zip subscription and the one uploadEach adds. Disposing it in onDestroy cuts off
     * uploads that have not yet run.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var notificationUtils : NotificationUtils? = null
    private var builder : NotificationCompat.Builder? = null
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        compositeDisposable = CompositeDisposable()
        notificationUtils = NotificationUtils(this)
        // FLAG_IMMUTABLE exists only from API 23 on, so older versions get FLAG_UPDATE_CURRENT
        // alone.
        var pendingIntent = PendingIntent.getBroadcast(this, REQUEST_CODE, Intent(this,LikeTimeController.backClazz),
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            }else{
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        builder = (notificationUtils?.getNotificationProgress(getString(R.string.app_name),"图片上传中...",0,pendingIntent))
        builder?.setOnlyAlertOnce(true)
        notificationUtils?.manager?.notify(NOTIFY_ID, builder!!.build())
        // Called before startUpload so the foreground requirement of startForegroundService is met
        // before any work begins.
        startForeground(NOTIFY_ID, builder!!.build())
        startUpload()
        return super.onStartCommand(intent, flags, startId)
    }


    private fun startUpload(){
        // Notes come first in the resulting list and DecDays after them. updateBeans depends on
        // this order to pair each bean with its returned path.
        Observable.zip(DBManager.getInstance().needUploadNotes,DBManager.getInstance().needUploadDecDays,BiFunction<List<Note>,List<DecDay>,List<UploadBean>>{
            t1, t2->
            val uploadBeans:MutableList<UploadBean> = mutableListOf();
            if(null!=t1&&t1.isNotEmpty()){
                val length1 = t1.size
                for(i in 0 until length1){
                    val note = t1[i]
                    // Here the local file path is note.imgUrl. After a successful upload,
                    // updateBeans overwrites the same field with the remote URL.
                    if(FileUtils.fileIsExists(note.imgUrl)){
                        val uploadBean = UploadBean()
                        uploadBean.note = note
                        uploadBean.imagePath = note.imgUrl
                        uploadBean.type = 0;
                        uploadBeans.add(uploadBean)
                    }else{
                        //文件不存在，去除上传任务
                        note.sync = 1
                        // The record is saved as synced inside the zip function, before any upload
                        // starts, so it is not retried.
                        DBManager.getInstance().updateNote(note)
                    }
                }
            }
            if(null!=t2&&t2.isNotEmpty()){
                t2.forEach {
                    if(FileUtils.fileIsExists(it.bgContent)){
                        val uploadBean = UploadBean()
                        uploadBean.decDay = it
                        uploadBean.imagePath = it.bgContent
                        uploadBean.type = 1;
                        uploadBeans.add(uploadBean)
                    }else{
                        //文件不存在，去除上传任务
                        it.sync = 1
                        DBManager.getInstance().updateDecday(it)
                    }

                }
            }
            uploadBeans
        }).subscribe(object :Observer<List<UploadBean>>{
            override fun onSubscribe(d: Disposable) {
                compositeDisposable?.add(d)
            }

            override fun onNext(t: List<UploadBean>) {
                // When no image needs sending, the service stops without making any network calls.
                if(t.isEmpty()){
                    //若无图片上传，结束Service
                    stopSelf()
                }else{
                    uploadAll(t)
                }

            }

            // A failed query is only logged, and the service stops with every record left
            // unchanged.
            override fun onError(e: Throwable) {
                e.loge()
                stopSelf()
            }

            override fun onComplete() {

            }

        })
    }

    fun uploadAll(beans:List<UploadBean>){
        // The same helper is used by UploadImage2Service. Here it gets this service's disposables,
        // progress handler and completion handler.
        uploadEach(beans.map { it.imagePath }, compositeDisposable, { updateProgress(it) }) { paths -> updateBeans(beans, paths) }
    }

    /**
     * Handles only type codes 0 and 1, the only two startUpload creates. The loop runs over paths,
     * not beans, so after a failed upload only the beans before it are updated.
     */
    private fun updateBeans(beans:List<UploadBean>,paths:List<String>){
        var length = paths.size
        for (i in 0 until length){
            val bean = beans[i]
            if(bean.type==0){
                val note = bean.note
                // The server returns a path, and this line prefixes it with uploadDomain to make
                // the stored URL.
                note.imgUrl = UrlController.uploadDomain+paths[i]
                note.sync = 1
                DBManager.getInstance().updateNote(note)
            }else if(bean.type==1){
                val decDay = bean.decDay
                decDay.bgContent = UrlController.uploadDomain+paths[i]
                decDay.sync = 1
                DBManager.getInstance().updateDecday(decDay)
            }
        }

        // The service stops even when some images were not uploaded.
        stopSelf()
    }

    private fun updateProgress(progress : Int){
        // The bar maximum is 100 to match the percentage uploadEach computes.
        builder!!.setProgress(100, progress, false)
        builder!!.setContentTitle(getString(R.string.app_name)+" "+progress+"%")
        notificationUtils!!.manager.notify(NOTIFY_ID, builder!!.build())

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

    companion object{
        const val NAME = "com.jalvazo.liketime.service.UploadImageService"

        private const val NOTIFY_ID = 20006
        private const val REQUEST_CODE = 2009
        /**
         * Built on first use and then shared by every uploadCall from all three services.
         */
        private val client by lazy { OkHttpClient() }

        /**
         * Uploads one image to UrlController.uploadApiUrl, which answers {IsSuccess, Paths, Message},
         * and returns the path it is kept under.
         */
        private fun upload(imagePath: String): String {
            // Throws IOException when the response is missing, IsSuccess is false or Paths is
            // empty. uploadEach turns that into onError. The message is the server's Message
            // field, or the built-in text when that field is missing.
            val file = File(imagePath)
            val rsp = uploadCall(UrlController.uploadApiUrl, file, "application/octet-stream")
                .execute().use { JSON.parseObject(it.body?.string()) }
            val paths = rsp?.getJSONArray("Paths")
            if (rsp == null || !rsp.getBooleanValue("IsSuccess") || paths.isNullOrEmpty()) {
                throw IOException(rsp?.getString("Message") ?: "上传失败")
            }
            // Only the first entry of Paths is used, because one file is sent per request.
            return paths.getString(0)
        }

        /** A multipart POST of file as the "file" part, after the given form fields. */
        fun uploadCall(url: String, file: File, type: String, vararg fields: Pair<String, String>): Call {
            // Fields are added in the given order before the file part. UploadService uses this to
            // send Dir and Name along with its JSON file.
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            fields.forEach { body.addFormDataPart(it.first, it.second) }
            body.addFormDataPart("file", file.name, file.asRequestBody(type.toMediaType()))
            // Returns the call without running it. Callers choose between execute, as upload does,
            // and enqueue, as UploadService does.
            return client.newCall(Request.Builder().url(url).post(body.build()).build())
        }

        /**
         * Uploads the images one after another off the main thread, reporting the percentage done.
         * done gets the paths of those uploaded, in order; after a failure, only those before it.
         */
        fun uploadEach(imagePaths: List<String>, disposables: CompositeDisposable?, progress: (Int) -> Unit, done: (List<String>) -> Unit) {
            // This list is filled only on the main thread, because observeOn moves every callback
            // there before onNext adds to it.
            val paths = mutableListOf<String>()
            Observable.fromIterable(imagePaths)
                .concatMap { Observable.fromCallable { upload(it) }.subscribeOn(Schedulers.io()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<String> {
                    override fun onSubscribe(d: Disposable) {
                        disposables?.add(d)
                    }

                    override fun onNext(t: String) {
                        paths.add(t)
                        // Counts finished images as a percentage, using integer division. With 3
                        // images the values are 33, 66 and 100. An empty list never reaches here,
                        // so there is no division by zero.
                        progress(paths.size * 100 / imagePaths.size)
                    }

                    // Stops at the first failed image. done is still called, with only the paths
                    // uploaded before that image.
                    override fun onError(e: Throwable) {
                        e.loge()
                        done(paths)
                    }

                    // For an empty imagePaths this runs at once with an empty list, and progress
                    // is never called.
                    override fun onComplete() {
                        done(paths)
                    }
                })
        }

        fun start(context: Context){
            // Skips the start when the service is already running, so one run never overlaps
            // another on the same notification ID.
            if(!AppUtils.isServiceRunning(context, NAME)){
                val intent = Intent(context, UploadImageService::class.java)
                if (android.os.Build.VERSION_CODES.O <= android.os.Build.VERSION.SDK_INT) {
                    context.startForegroundService(intent)
                    return
                }
                context.startService(intent)
            }
        }
    }
}
