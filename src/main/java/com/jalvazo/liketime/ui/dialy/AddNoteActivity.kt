/*
 * Lets the user write or edit a single diary note, with a title, body text, a chosen date and an
 * optional picked-and-cropped image. Views are bound first, then listeners are attached, then
 * initData fills the screen from the note passed in the intent or from a fresh one. Every write to
 * the database goes through savePublishSubject: a timer emits false every ten seconds while the
 * screen is resumed, and the back and save actions emit true. Only a true value dismisses the
 * loading popup, broadcasts EventNoteChange, may start the image upload service, and closes the
 * screen. Images flow from the Matisse picker into UCrop, and the cropped file path is stored on
 * the note.
 */
package com.jalvazo.liketime.ui.dialy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.Glide4Engine
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Note
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.service.UploadImageService
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.utils.StorageUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.yalantis.ucrop.UCrop
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus

class AddNoteActivity : BaseFragmentActivity(), DatePickerDialog.OnDateSetListener{

    companion object {

        /**
         * Extra key under which start() puts the serialized Note and from which initData reads it.
         */
        val NOTE = "note"

        fun start(context: Context) {
            context.startActivity(Intent(context, AddNoteActivity::class.java))
        }

        /**
         * A null note gives the same result as the one-argument overload, because initData then
         * builds a new Note.
         */
        fun start(context: Context, note: Note?) {
            val intent = Intent(context, AddNoteActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(NOTE, note)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    /**
     * Calendar seeded from the note's createDate in initData; onDateSet changes it in place, so it
     * must not be used before initData has run.
     */
    private var cal: Calendar? = null
    private var year: Int = 0
    /**
     * Month is kept 1-based (January is 1), unlike Calendar.MONTH and the date picker, which are
     * 0-based.
     */
    private var month: Int = 0
    private var day: Int = 0

    private lateinit var tvDay: TextView
    private lateinit var tvYearMonth: TextView
    private lateinit var ivBack: ImageView
    private lateinit var tvSave: TextView
    private lateinit var etTitle: EditText
    private lateinit var etContent: EditText

    private lateinit var rclBg: View
    private lateinit var ivBg: ImageView
    private lateinit var ivBgAdd: ImageView
    private lateinit var ivDeleteImg: ImageView

    /**
     * Chooses between update and insert in save(). It starts true when a note arrives in the
     * intent, and it is flipped after the first insert so that later saves update that row.
     */
    private var isEdit: Boolean = false
    private var note: Note? = null
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * Request code for the Matisse picker; crop results come back under UCrop.REQUEST_CROP
     * instead.
     */
    private val requestMode = 10001

    /**
     * Holds the subscription to the save pipeline and is disposed in onDestroy.
     */
    var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Holds the ten-second autosave timer. It is created in onResume, then disposed and set to
     * null in onPause, so the timer only runs while the screen is in the foreground.
     */
    private var clockCompositeDisposable: CompositeDisposable? = null
    /**
     * Serializes save requests through concatMap, so a timer save and a user save never run save()
     * at the same time. The value tells the subscriber whether to close the screen afterwards.
     */
    private var savePublishSubject: PublishSubject<Boolean>? = null
    var loading: BasePopupView? = null


    /**
     * Handles a successful crop. It reads the output Uri, and on a null intent, Uri or path it
     * returns without changing the note. Setting sync to 0 marks the new image as not yet
     * uploaded, which the save subscriber checks before starting UploadImageService.
     */
    private fun addImage(data: Intent?) {
        data ?: return
        val imgUri = UCrop.getOutput(data) ?: return
        var path = imgUri.path ?: return
        path = File(path).absolutePath
        note!!.imgUrl = path
        note!!.sync = 0
        rclBg.visibility = View.VISIBLE
        ivDeleteImg.visibility = View.VISIBLE
        Glide.with(this)
                .load(path)
                .centerCrop()
                .into(ivBg)
    }

    /**
     * Opens the picker for a single JPEG, PNG or GIF with the camera turned off. The result
     * returns to onActivityResult under requestMode.
     */
    private fun callGallery() {
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
            .countable(true)
            .maxSelectable(1)
            .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
            .imageEngine(Glide4Engine())
            .capture(false)
            .captureStrategy(CaptureStrategy(true, "${applicationInfo.packageName}.fileProvider"))
            .forResult(requestMode)
    }

    /**
     * 读写手机权限
     */
    private fun grandStoragePermission() {
        // Runtime permission prompts exist only from API 23 (M). On older versions the permission
        // is granted at install, so the gallery opens right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionController().checkPermission(this@AddNoteActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, {
                callGallery()
            }, { p ->
                if (p.shouldShowRequestPermissionRationale) {
                    toast("请开启存储权限")
                } else {
                    PermissionController().openAppPermissionSetting(this@AddNoteActivity, "访问存储权限被拒绝获取，将会影响功能的使用，建议重新打开")
                }
            })
        } else {
            callGallery()
        }
    }

    /**
     * UCrop puts its Throwable in the result intent; when there is none, a generic message is
     * shown.
     */
    private fun handleCropError(result: Intent) {
        val error = UCrop.getError(result)
        if (error != null) {
            Toast.makeText(this, error.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "未知错误", Toast.LENGTH_LONG).show()
        }
    }


    private fun hideKeyboard() {
        if (KeyBoardUtils.isKeybordShow(this)) {
            KeyBoardUtils.hideInputMethod(this)
        }
    }

    /**
     *     保存
     */
    fun save() {
        // Trimming with it <= ' ' removes leading and trailing spaces and control characters, so
        // content that is only whitespace counts as empty.
        val title = etTitle.text.toString().trim { it <= ' ' }

        val conent = etContent.text.toString().trim { it <= ' ' }

        // Nothing is written while the content is empty. A new note with no body therefore never
        // reaches the database, even from the autosave timer.
        if (!TextUtils.isEmpty(conent)) {
            note!!.updateDate = StringUtil.converToString(Date())
            note!!.title = if (TextUtils.isEmpty(title)) "" else title
            note!!.content = conent
            if (isEdit) {
                DBManager.getInstance().updateNote(note)
            } else {
                // Flipped before the insert so that the next call, such as the next timer tick,
                // takes the update branch instead of inserting a second row.
                isEdit = true
                DBManager.getInstance().insertNote(note)
            }
        }
    }

    /**
     * 保存和返回
     */
    private fun saveAddLeave() {
        loading = XPopup.Builder(this)
                .asLoading("保存中...")
                .show()
        savePublishSubject!!.onNext(true)
    }

    /**
     * 弹出时间选择器
     */
    private fun showDatePickerDialog() {
        // The dialog is created once and reused, with initialize resetting it to the current date.
        // Month is converted back to 0-based: a March date has month 3 here and is passed as 2.
        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance(this, year, month - 1, day)
        } else {
            datePickerDialog!!.initialize(this, year, month - 1, day)
        }
        datePickerDialog!!.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog!!.setTitle("选择日期")
        datePickerDialog!!.show(supportFragmentManager, "Datepickerdialog")
        // Caps selectable dates at the current moment, so no future dates can be picked.
        datePickerDialog!!.maxDate = Calendar.getInstance()
    }

    private fun showDeleteDialog() {
        MaterialDialog(this).show {
            title(text = "提示")
            message(text = "确定要删除图片吗？")
            // Clearing imgUrl hides the image. sync is reset to 0 so the change counts as not yet
            // synced.
            positiveButton(text = "确定") {
                note!!.imgUrl = ""
                note!!.sync = 0
                rclBg.visibility = View.GONE
                ivDeleteImg.visibility = View.GONE
            }
            negativeButton(text = "取消")
        }
    }

    /**
     * Crops into the app's "img" directory under a name of the form img_<current millis>.png, so
     * each crop gets its own file. The result is at most 1280x1280, keeps the source aspect ratio
     * by default, allows free-style crop and is saved as PNG at quality 100.
     */
    private fun startCrop(uri: Uri) {
        val destinationFileName = "img_" + Calendar.getInstance().timeInMillis + ".png"
        val uCrop = UCrop.of(uri, Uri.fromFile(File(StorageUtils.getDirPath(this, "img"), destinationFileName)))
            .useSourceImageAspectRatio()
            .withMaxResultSize(1280, 1280)
        val options = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.PNG)
            setCompressionQuality(100)
            setHideBottomControls(false)
            setFreeStyleCropEnabled(true)
        }
        uCrop.withOptions(options)
        uCrop.start(this)
    }

    /**
     * Hides the soft keyboard on every exit path before the activity closes.
     */
    override fun finish() {
        hideKeyboard()
        super.finish()
    }


    /**
     * Must run after initViews, because it writes into the lateinit views. A new note gets status
     * 0 and a createDate of the current moment.
     */
    fun initData() {
        note = intent.getSerializableExtra(NOTE) as Note?
        if (note != null) {
            isEdit = true
        } else {
            isEdit = false
            note = Note()
            note!!.status = 0
            note!!.createDate = StringUtil.converToString(Date())
        }
        // Both date labels are formatted from createDate with DateHelper format codes 1 and 9.
        // onDateSet refreshes them the same way.
        tvDay.text = DateHelper.getDateString(note!!.createDate, 1)
        tvYearMonth.text = DateHelper.getDateString(note!!.createDate, 9)

        if (!TextUtils.isEmpty(note!!.title)) {
            etTitle.setText(note!!.title)
        }
        if (!TextUtils.isEmpty(note!!.content)) {
            etContent.setText(note!!.content)
        }
        if (!TextUtils.isEmpty(note!!.imgUrl)) {
            rclBg.visibility = View.VISIBLE
            ivDeleteImg.visibility = View.VISIBLE
            Glide.with(this)
                    .load(note!!.imgUrl)
                    .centerCrop()
                    .into(ivBg)
        } else {
            rclBg.visibility = View.GONE
            ivDeleteImg.visibility = View.GONE
        }

        cal = Calendar.getInstance()
        // year, month and day are taken from createDate. For example, a note created on 5 March
        // gives year=that year, month=3 (Calendar.MONTH 2 + 1) and day=5.
        cal!!.time = StringUtil.stringToDate(note!!.createDate)
        year = cal!!.get(Calendar.YEAR)
        month = cal!!.get(Calendar.MONTH) + 1
        day = cal!!.get(Calendar.DAY_OF_MONTH)

    }

    fun initEvents() {
        // Back in the toolbar saves and closes without checking the content, so an empty note is
        // simply not written.
        ivBack.setOnClickListener {
            saveAddLeave()
            finish()
        }
        tvSave.setOnClickListener {
            // The explicit save button refuses empty content with a toast instead of starting a
            // save.
            if (TextUtils.isEmpty(etContent.text.toString().trim { it <= ' ' })) {
                toast("内容不能为空~", Toast.LENGTH_SHORT)
            } else {
                saveAddLeave()
            }
        }
        tvDay.setOnClickListener {
            showDatePickerDialog()
        }
        tvYearMonth.setOnClickListener {
            showDatePickerDialog()
        }
        ivBgAdd.setOnClickListener {
            grandStoragePermission()
        }
        ivDeleteImg.setOnClickListener {
            showDeleteDialog()
        }
        // Tapping the image opens a full-screen viewer loaded from the note's stored path.
        rclBg.setOnClickListener {
            XPopup.Builder(this).asImageViewer(null, note!!.imgUrl, SmartGlideImageLoader())
                    .show()

        }
    }

    fun initViews() {

        // Installs the toolbar as the action bar and pushes it down by the status bar height.
        findViewById<Toolbar>(R.id.toolbar).run {
            setSupportActionBar(this)
            val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = BarUtils.getStatusBarHeight(this@AddNoteActivity)
        }
        tvDay = findViewById<TextView>(R.id.tv_day)
        tvYearMonth = findViewById<TextView>(R.id.tv_year_month)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvSave = findViewById<TextView>(R.id.tv_save)
        etTitle = findViewById<EditText>(R.id.et_title)
        etContent = findViewById<EditText>(R.id.et_content)
        ivBg = findViewById<ImageView>(R.id.iv_bg)
        ivBgAdd = findViewById<ImageView>(R.id.iv_bg_add)
        rclBg = findViewById(R.id.rcl_bg)
        ivDeleteImg = findViewById<ImageView>(R.id.iv_delete)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results go on to cropping or storing the image. A cancelled picker or
        // crop leaves the note unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
                val list = Matisse.obtainResult(data)
                // Only the first selected Uri is used, which matches maxSelectable(1). An empty
                // list or a null Uri shows an error toast.
                if (list != null && list.size > 0) {
                    val uri = list[0]
                    if (uri != null) {
                        startCrop(uri)
                    } else {
                        Toast.makeText(this, "出错", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "出错", Toast.LENGTH_SHORT).show()
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                addImage(data)
            }
        }
        // Checked apart from requestCode, since UCrop reports failure through its own result code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_note)
        mCompositeDisposable = CompositeDisposable()
        clockCompositeDisposable = CompositeDisposable()

        // The subject and its subscriber are set up before the views, so the pipeline exists
        // before any listener or timer can emit into it.
        savePublishSubject = PublishSubject.create()
        savePublishSubject!!.concatMap { isSuccess ->
            Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                save()
                // The incoming flag is passed through unchanged, so the subscriber can tell a
                // closing save (true) from a timer save (false).
                emitter.onNext(isSuccess)
                emitter.onComplete()
            })
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable!!.add(d)
                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            loading?.dismiss()
                            //发送消息
                            EventBus.getDefault().post(EventNoteChange())
                            // The upload service is started only when the image changed in this
                            // session (sync 0) and a path is still set, not after the image was
                            // deleted.
                            if (note!!.sync == 0) {
                                if (!TextUtils.isEmpty(note!!.imgUrl)) {
                                    UploadImageService.start(this@AddNoteActivity)//启动服务上传图片
                                }
                            }
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.loge(e)
                    }

                    override fun onComplete() {

                    }
                })
        // Order matters here: views are bound first, listeners are attached next, and data is
        // filled in last.
        initViews()

        initEvents()

        initData()
    }

    /**
     * The picker passes a 0-based month, which goes straight into Calendar.MONTH. The fields are
     * then read back, with 1 added to the month for this.month, to keep them in sync. The new date
     * becomes the note's createDate and is shown in both labels.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, month: Int, day: Int) {
        cal!!.set(Calendar.YEAR, year)
        cal!!.set(Calendar.MONTH, month)
        cal!!.set(Calendar.DATE, day)
        this.year = cal!!.get(Calendar.YEAR)
        this.month = cal!!.get(Calendar.MONTH) + 1
        this.day = cal!!.get(Calendar.DATE)

        note!!.createDate = StringUtil.converToString(cal!!.time)
        tvDay.text = DateHelper.getDateString(note!!.createDate, 1)
        tvYearMonth.text = DateHelper.getDateString(note!!.createDate, 9)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable!!.isDisposed) {
                mCompositeDisposable!!.dispose()
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The hardware back key saves and closes like the toolbar back button, and returning true
        // consumes the event.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveAddLeave()
            finish()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        if (clockCompositeDisposable != null) {
            if (!clockCompositeDisposable!!.isDisposed) {
                clockCompositeDisposable!!.dispose()
                clockCompositeDisposable = null
            }
        }
    }

    override fun onResume() {
        super.onResume()

        clockCompositeDisposable = CompositeDisposable()
        // First fires after ten seconds, then every ten seconds. Each tick asks for a save that
        // leaves the screen open.
        Observable.interval((10 * 1000).toLong(), (10 * 1000).toLong(), TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        clockCompositeDisposable!!.add(d)
                    }

                    override fun onNext(aLong: Long) {
                        savePublishSubject!!.onNext(false)
                    }

                    override fun onError(e: Throwable) {
                        Log.loge(e)
                    }

                    override fun onComplete() {

                    }
                })
    }
}
