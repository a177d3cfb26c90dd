/*
 * Shows one saved note read-only. The note arrives as a Serializable intent extra, its fields fill
 * disabled text boxes and an optional background image, and the toolbar buttons lead to the edit
 * screen, deletion or sharing. onCreate must call initViews before initEvents and initData,
 * because both read the view fields through !!. The activity listens on the default EventBus and,
 * on a note-change event, reloads the note from the database by id and redraws it. Sharing first
 * asks for storage permission, then writes today's date into a footer, captures the root layout as
 * a JPEG and passes the image to the system share chooser.
 */
package com.jalvazo.liketime.ui.dialy

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Note
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.event.EventNoteDelete
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.UiHandler
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NoteDetailActivity : BaseFragmentActivity() {

    companion object {
        const val NOTE = "note"

        /**
         * The note may be null. initData then finishes the new activity straight away instead of
         * showing it.
         */
        fun start(context: Context, note: Note?) {
            val intent = Intent(context, NoteDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(NOTE, note)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private var tvDay: TextView? = null
    private var tvYearMonth: TextView? = null
    private var ivBack: ImageView? = null
    private var tvSave: TextView? = null
    private var etTitle: EditText? = null
    private var etContent: EditText? = null
    private var tvShare: TextView? = null
    private var ivBg: ImageView? = null
    private var rclBg: View? = null
    private var tvDelete: TextView? = null
    private var note: Note? = null

    private var mCoordinatorLayout: ConstraintLayout? = null
    private var mShareFooter: View? = null

    /**
     * If permission is granted, share runs. If it is denied, a toast is shown when the result's
     * shouldShowRequestPermissionRationale flag is set. Otherwise the user is sent to the app's
     * permission settings with an explanation.
     */
    private fun grandStoragePermission() {
        PermissionController().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            share()
        }, {
            if (it.shouldShowRequestPermissionRationale) {
                toast("分享失败，分享截图需要获取存储权限")
            } else {
                PermissionController().openAppPermissionSetting(this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开")
            }
        })
    }

    private fun share() {
        val loadingPopup = XPopup.Builder(this@NoteDetailActivity)
                .asLoading("截图中...")
                .show()
        updateShareView()
        // The footer must be visible while the capture runs so that it appears in the image. The
        // save listener hides it again and dismisses the loading popup whether or not the save
        // succeeded.
        mShareFooter!!.visibility = View.VISIBLE
        // Capture after a short delay so the share footer is laid out
        UiHandler.postDelayed({
            ViewCapture.with(mCoordinatorLayout!!).asJPG()
                    .setOnSaveResultListener { success, _, contentUri ->
                        if (success) {
                            // A share intent is built only on success, with the saved image's
                            // content URI as EXTRA_STREAM.
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/jpeg"
                            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                            startActivity(Intent.createChooser(intent, "分享到..."))
                        }
                        mShareFooter!!.visibility = View.GONE
                        loadingPopup.dismiss()
                    }
                    .save()
        }, 300)
    }

    private fun showDeleteDialog() {
        MaterialDialog(this).show {
            title(text = "提示")
            message(text = "确定要删除吗？")
            positiveButton(text = "确定") {
                // Deletes the note by id, posts EventNoteDelete on the default bus, and then
                // closes this screen.
                DBManager.getInstance().deleteNote(note!!.id)
                EventBus.getDefault().post(EventNoteDelete())
                this@NoteDetailActivity.finish()
            }
            negativeButton(text = "取消")
        }
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one. Sunday is 1 in Calendar, so it maps to index 0.
     */
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * Stamps the current date, not the note's createDate, into the share footer. Calendar.MONTH is
     * zero-based, so March gives 2, and the +1 passes 3.
     */
    private fun updateShareView() {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val day1 = calendar.get(Calendar.DAY_OF_MONTH)
        val week = calendar.get(Calendar.DAY_OF_WEEK)
        var dateTv = findViewById<TextView>(R.id.date);
        var weekTv = findViewById<TextView>(R.id.week);
        dateTv.text = StringUtils.makeYearMonthDayString(year, month + 1, day)
        weekTv.text = weeks.get(week - 1)
    }

    /**
     * Called from initData and after every change event, so each view state has to be set in both
     * branches. The title row is hidden when the title is empty. The image container is hidden
     * when imgUrl is empty; otherwise Glide loads the image center-cropped.
     */
    private fun updateShowView() {
        tvDay!!.text = DateHelper.getDateString(note!!.createDate, 1)
        tvYearMonth!!.text = DateHelper.getDateString(note!!.createDate, 9)
        if (!TextUtils.isEmpty(note!!.title)) {
            etTitle!!.setText(note!!.title)
            etTitle!!.visibility = View.VISIBLE
        } else {
            etTitle!!.visibility = View.GONE
        }

        // Empty content clears the field.
        if (!TextUtils.isEmpty(note!!.content)) {
            etContent!!.setText(note!!.content)
        } else {
            etContent!!.setText("")
        }

        if (!TextUtils.isEmpty(note!!.imgUrl)) {
            rclBg!!.visibility = View.VISIBLE
            Glide.with(this)
                .load(note!!.imgUrl)
                .centerCrop()
                .into(ivBg!!)
        } else {
            rclBg!!.visibility = View.GONE
        }

    }

    fun initData() {

        // A missing or null extra ends the activity. Every other method then assumes note is
        // non-null.
        note = intent.getSerializableExtra(NOTE) as Note?
        if (note == null) {
            finish()
        } else {
            updateShowView()
        }
    }

    fun initEvents() {
        ivBack!!.setOnClickListener {
            finish()
        }

        tvSave!!.setOnClickListener {
            // Passes the current note object, not a fresh database copy, to AddNoteActivity.start.
            AddNoteActivity.start(this@NoteDetailActivity, note)
        }

        tvDelete!!.setOnClickListener {
            showDeleteDialog()
        }

        tvShare!!.setOnClickListener {
            grandStoragePermission()
        }

        // The container is only visible when imgUrl is non-empty, so the viewer always receives a
        // URL.
        rclBg!!.setOnClickListener {
            XPopup.Builder(this@NoteDetailActivity)
                    .asImageViewer(null, note!!.imgUrl, SmartGlideImageLoader())
                    .show()
        }
    }

    fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val layoutParams = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the toolbar down by the status bar height so it does not sit under the status
        // bar.
        layoutParams.topMargin = BarUtils.getStatusBarHeight(this)

        tvDay = findViewById<TextView>(R.id.tv_day)
        tvYearMonth = findViewById<TextView>(R.id.tv_year_month)
        ivBack = findViewById<ImageView>(R.id.iv_back)
        tvSave = findViewById<TextView>(R.id.tv_save)
        etTitle = findViewById<EditText>(R.id.et_title)
        etContent = findViewById<EditText>(R.id.et_content)
        tvShare = findViewById<TextView>(R.id.tv_share)
        ivBg = findViewById<ImageView>(R.id.iv_bg)
        rclBg = findViewById(R.id.rcl_bg)
        // Disabling both fields keeps this screen display-only.
        etTitle!!.isEnabled = false
        etContent!!.isEnabled = false
        tvDelete = findViewById<TextView>(R.id.tv_delete)

        // This root layout is the view captured for sharing, and the share footer is toggled
        // inside it.
        mCoordinatorLayout = findViewById<ConstraintLayout>(R.id.mCoordinatorLayout);
        mShareFooter = findViewById(R.id.rl_share_foot_container);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_detail)
        // Registration here is matched by the unregister in onDestroy, so change events are only
        // received while the activity exists.
        EventBus.getDefault().register(this)
        initViews()
        initEvents()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(eventNoteChange: EventNoteChange) {
        // Re-reads the note by its current id and redraws all fields, so changes saved elsewhere
        // show up here.
        note = DBManager.getInstance().findNoteById(note!!.id)
        updateShowView()
    }

}
