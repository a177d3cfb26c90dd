/*
 * Shows the signed-in user's cloud backups, uploads a new backup and restores a chosen one.
 * loadData asks the upload host for backup paths and fills the shared Items list on the UI thread.
 * A tap on a row hands its bean to resumeFromCloud, which downloads the file with the shared
 * OkHttp client to a fixed local path and then opens the restore dialog. Uploading runs in
 * UploadService behind a progress dialog; an EventBackupComplite event closes that dialog and
 * reloads the list, and an EventLogin event also reloads it. EventBus registration in onCreate is
 * undone in onDestroy.
 */
package com.jalvazo.liketime.ui

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.MemoBackUpBean
import com.jalvazo.liketime.bean.MemoUserBean
import com.jalvazo.liketime.controller.BackupController
import com.jalvazo.liketime.controller.UrlController
import com.jalvazo.liketime.event.EventBackupComplite
import com.jalvazo.liketime.event.EventLogin
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.BackUpProvider
import com.jalvazo.liketime.provider.DividerItemDecoration
import com.jalvazo.liketime.service.UploadService
import com.jalvazo.liketime.utils.DensityUtils
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 恢复数据Activity
 */

class BackUpActivity : BaseFragmentActivity() {
    /**
     * Built from preferences in loadData and attached to every listed bean; it is reset to null
     * when no open id is stored.
     */
    private var memoUserBean: MemoUserBean? = null
    private var tvBackUp: View? = null
    private var rvBackup: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Backing list handed to multiTypeAdapter; loadData clears and refills it only inside
     * runOnUiThread.
     */
    private var items: Items? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var tvEmpty: TextView? = null
    /**
     * Shared by the upload and download flows; each flow replaces it with a new dialog before
     * starting its work.
     */
    private var progressDialog: ProgressDialog? = null
    val pm:PreferenceManager by lazy { PreferenceManager(this@BackUpActivity) }

    // okHttp超时时间设置
    private var CONNECTTIMEOUT = 30
    private var WRITETIMEOUT = 30
    private var READTIMEOUT = 30

    /**
     * The dialog opened here stays up until onBackupSuccess dismisses it after UploadService posts
     * its completion event.
     */
    private fun backupDbDataToSdCard() {
        progressDialog = ProgressDialog.show(this@BackUpActivity, null, "备份数据到云端中...")
        UploadService.start(this@BackUpActivity, true)
    }

    // 打造OkHttpClient请求客户端
    private val client: OkHttpClient by lazy {

        initClient()
    }

    private fun initClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(CONNECTTIMEOUT.toLong(), TimeUnit.SECONDS) // 设置连接超时时间
                .writeTimeout(WRITETIMEOUT.toLong(), TimeUnit.SECONDS) // 设置写的超时时间
                .readTimeout(READTIMEOUT.toLong(), TimeUnit.SECONDS) // 设置读取超时时间
                .retryOnConnectionFailure(true)
                .build()

    }

    // 下载失败
    private fun failed(errorMsg: String) {
        // OkHttp calls back on its own threads, so the dialog and toast have to be handled on the
        // main thread.
        runOnUiThread {
            progressDialog!!.dismiss()
            toast("出错:$errorMsg")
        }
    }

    // 下载成功
    private fun success(file: File) {
        runOnUiThread {
            progressDialog!!.dismiss()
            BackupController.showRestoreDialog(this@BackUpActivity, 0)
        }
    }

    /**
     * 从云端拉取数据
     */
    private fun resumeFromCloud(bean: MemoBackUpBean) {
        progressDialog = ProgressDialog.show(this@BackUpActivity, null, "从云端载入数据中...")
        // Already a full URL, because loadData prefixed each path with UrlController.uploadDomain.
        val address = bean.backUpFile
        // 下载文件的保存路径
        val filePath = BackupController.CLOUD_BACKUP_PATH + File.separator + BackupController.DATA_JSON


        // 创建请求
        val request = Request.Builder()
                .url(address)
                .build()


        // callback回调，请求入队，结果在回调中处理
        val call = client.newCall(request)
        call.enqueue(object : Callback {
            // 失败回调
            override fun onFailure(call: Call, e: IOException) {
                // A null exception message is replaced by a generic error text.
                failed(if (e.message == null) "请求错误" else e.message!!)
            }

            //成功回调
            override fun onResponse(call: Call, response: Response) {
                // The body is not read on a non-200 reply, so the response is closed here to
                // release its connection.
                if (response.code != 200) {
                    response.close()
                    failed(response.code.toString())
                    return
                }
                var inputStream: InputStream? = null
                val buffer = ByteArray(1024)
                var fos: FileOutputStream? = null
                try {
                    val body = response.body!!
                    inputStream = body.byteStream()
                    var file: File? = null
                    var total = 0L
                    // Used only for the progress percentage; for example, 512 bytes read of 2048
                    // gives 25.
                    val allTotal = body.contentLength()
                    var length: Int
                    file = File(filePath)
                    fos = FileOutputStream(file)
                    total = 0L
                    // Copies the body in 1024-byte chunks until read returns -1 at end of stream.
                    length = inputStream!!.read(buffer)
                    while (length != -1) {
                        fos!!.write(buffer, 0, length)
                        total += length
                        downloading(((total * 1.0f / allTotal) * 100).toInt())
                        length = inputStream.read(buffer)
                    }
                    fos!!.flush()

                    // Reached only after every chunk has been written and flushed; any exception
                    // in the copy goes to failed instead.
                    success(file)

                } catch (e: Exception) {
                    failed(if (e.message == null) "" else e.message!!)
                } finally {
                    // The stream and the file are closed in separate try blocks, so a failure
                    // closing one still lets the other close; close errors are ignored.
                    try {
                        inputStream?.close()
                    } catch (e: Exception) {
                    }

                    try {
                        if (fos != null) {
                            fos!!.close()
                        }
                    } catch (e: Exception) {
                    }

                }
            }

        })

    }

    private fun downloading(curProGress: Int) {
    }

    private fun showBackUpDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("备份数据")
        builder.setMessage("当前备份数据将覆盖之前的备份数据，是否继续？")
        // Confirming accepts that the new upload replaces the earlier backup, then starts it.
        builder.setPositiveButton("确定") { dialog, which ->
            dialog.dismiss()
            backupDbDataToSdCard()
        }
        builder.setNegativeButton("取消") { dialog, which -> dialog.cancel() }
        builder.create()
        builder.show()
    }

    @Subscribe
    fun onBackupSuccess(event: EventBackupComplite) {
        // Checked because this event can arrive when no upload dialog is showing.
        if (progressDialog != null && progressDialog!!.isShowing) {

            progressDialog!!.dismiss()

        }
        // Reloads so that the new backup appears in the list.
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before loadData runs, so an EventLogin posted after LoginActivity completes
        // reaches onEvent.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_backup)
        setTitle("数据备份")
        tvBackUp = findViewById<View>(R.id.tv_upload)!!

        tvBackUp?.setOnClickListener {
            showBackUpDialog()
        }
        rvBackup = findViewById<RecyclerView>(R.id.rv_backup)
        linearLayoutManager = LinearLayoutManager(this)
        rvBackup!!.layoutManager = linearLayoutManager
        // The divider is 0.5 dp converted to pixels for this screen's density.
        val dividerItemDecoration = DividerItemDecoration(this,
                0,
                DensityUtils.dp2px(this, 0.5f),
                ContextCompat.getColor(this, R.color.light_divider_color))

        rvBackup!!.addItemDecoration(dividerItemDecoration)


        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        val backUpProvider = BackUpProvider(this)
        // The first callback argument is ignored; only the tapped MemoBackUpBean is used.
        backUpProvider.setOperationCallback { _, bean ->

            resumeFromCloud(bean)
        }
        multiTypeAdapter!!.register(MemoBackUpBean::class.java, backUpProvider)
        multiTypeAdapter!!.items = items!!
        rvBackup!!.adapter = multiTypeAdapter
        multiTypeAdapter!!.notifyDataSetChanged()
        tvEmpty = findViewById(R.id.tv_empty_tip)

        loadData()
        initTopBar()

    }

    fun initTopBar() {
        val layoutParams = findViewById<CommonTitleView>(R.id.title_bar).layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        // Back finishes the activity; the second listener does nothing.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({ finish() }, {})
    }

    // Lists the signed-in user's backups on the upload host; without a user it asks for a login.
    private fun loadData() {
        val openId = pm.getQQOpenId()
        // An empty open id means no login; the empty tip is shown and LoginActivity opens, and the
        // resulting EventLogin calls loadData again.
        if (openId.isEmpty()) {
            memoUserBean = null
            tvEmpty!!.visibility = View.VISIBLE
            LoginActivity.start(this)
            return
        }
        memoUserBean = MemoUserBean().apply { this.openId = openId; nickname = pm.getUserName() }
        // The Dir query names the user's folder; for example, open id "abc" gives Dir=backup/abc.
        val request = Request.Builder().url("${UrlController.uploadDomain}/api/Upload/list?Dir=backup/$openId").build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread { toast("出错:${e.message}") }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.code != 200) {
                    response.close()
                    return runOnUiThread { toast("出错:${response.code}") }
                }
                // The body is parsed off the main thread; the reply must be a JSON object holding
                // a "Paths" array of strings.
                val paths = JSONObject(response.body!!.string()).getJSONArray("Paths")
                runOnUiThread {
                    items!!.clear()
                    for (i in 0 until paths.length()) {
                        // Each path is appended straight to the domain; for example, a path
                        // "/backup/abc/a.json" becomes uploadDomain followed by
                        // "/backup/abc/a.json".
                        items!!.add(MemoBackUpBean().apply { memoUser = memoUserBean; backUpFile = UrlController.uploadDomain + paths.getString(i) })
                    }
                    multiTypeAdapter!!.notifyDataSetChanged()
                    // The empty tip is shown only when the host returned no paths.
                    tvEmpty!!.visibility = if (items!!.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onEvent(loginEvent: EventLogin) {
        // Refreshes the list once a login has stored an open id.
        loadData()
    }

    companion object {
        /**
         * The given context is used as-is to start this screen.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BackUpActivity::class.java))
        }
    }

}
