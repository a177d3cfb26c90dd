/*
 * Creates or edits one DecDay record and saves or deletes it through DBManager. On launch,
 * initData reads an id extra: a real id loads the stored record into the form, and -1 builds a new
 * record dated now with the first palette color. The user sets the title, repeat type, color dot,
 * a background image (permission check, then the Matisse picker, then UCrop cropping, then the
 * stored file path) and a target date from a calendar dialog, whose header opens a year/month
 * wheel dialog. Dates pass through selectCalendar (the choice in progress), currentCalendar (the
 * confirmed choice) and decDay.targetDate (the saved string). Saving or deleting posts an EventBus
 * event and finishes the activity.
 */
package com.jalvazo.liketime.ui.decday

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.aigestudio.wheelpicker.widgets.WheelMonthPicker
import com.aigestudio.wheelpicker.widgets.WheelYearPicker
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.haibin.calendarview.CalendarView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.Glide4Engine
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.DecDay
import com.jalvazo.liketime.event.EventDecDayChange
import com.jalvazo.liketime.event.EventDecDayDelete
import com.jalvazo.liketime.provider.Color2Provider
import com.jalvazo.liketime.service.UploadImageService
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.utils.StorageUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.yalantis.ucrop.UCrop
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import kotlinx.android.synthetic.main.activity_add_decday.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements OnDateSetListener so the reusable DatePickerDialog reports the picked date back to
 * onDateSet.
 */
class AddDecDayActivity : BaseFragmentActivity(), DatePickerDialog.OnDateSetListener {

    /**
     * True only when the intent carried an id other than -1; it chooses update over insert and
     * lets delete act.
     */
    private var isEdit: Boolean = false
    /**
     * -1 is the sentinel for a new record, matching the default passed to getLongExtra in
     * initData.
     */
    private var decId: Long = 0
    /**
     * Assigned only in initData; the click listeners set up earlier in onCreate read it only when
     * they fire, which happens after initData has run.
     */
    private lateinit var decDay: DecDay
    private var mDrawableBuilder: TextDrawable? = null
    private lateinit var colorsItems: Items
    /**
     * The confirmed date; its label is shown in tv_choose_date.
     */
    private var currentCalendar = Calendar.getInstance()//记录当前选择的日期

    /**
     * Request code used to recognise the Matisse picker result in onActivityResult.
     */
    private val requestMode = 10001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_decday)
        val arr = resources.getStringArray(R.array.array_colors3)
        // The palette must be filled before initData runs, because the new-record branch reads
        // colorsItems[0] for its default color.
        colorsItems = Items(arr.toList())
        // Three rows laid out horizontally, so the colors scroll sideways in columns of three.
        rv_colors.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.HORIZONTAL, false)
        val adapter = MultiTypeAdapter(colorsItems)
        // In add mode a color tap resets bgType to 0, so the color replaces a picked image. In
        // edit mode bgType is left alone, so an existing image background stays while bgColor
        // changes.
        adapter.register(String::class.java, Color2Provider(this, Color2Provider.OnItemClickListener { position, bgColor ->
            if (!isEdit) {
                decDay.bgType = 0
            }
            decDay.bgColor = bgColor
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // every palette entry must be a valid color string.
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(bgColor))
            iv_dot.setImageDrawable(mDrawableBuilder)
        }))
        rv_colors.adapter = adapter
        // The tab index is stored directly as repeatType; initData restores the tab from that same
        // index in edit mode.
        smb_repeat_type.setOnSwitchListener { position, tabText ->
            decDay.repeatType = position
        }

        tv_choose_date.setOnClickListener {
            showDateChooseDialog()
        }
        iv_bg.setOnClickListener {
            grandStoragePermission()
        }

        // initData must run before initTopBar, because initTopBar copies the title that initData
        // sets.
        initData()
        initTopBar()
    }

    /**
     * Every exit path (save, delete, back arrow) goes through finish, so the keyboard is always
     * closed before leaving.
     */
    override fun finish() {
        hideKeyboard() //关闭软键盘
        super.finish()
    }

    private fun callGallery() {
        // Lets the user pick exactly one JPEG, PNG or GIF; the result comes back to
        // onActivityResult under requestMode.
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
                .captureStrategy(
                        CaptureStrategy(true, applicationInfo.packageName + ".fileProvider"))
                .forResult(requestMode)
    }

    private fun grandStoragePermission() {
        // On grant, opens the gallery. On denial, shows a toast when
        // shouldShowRequestPermissionRationale is true; otherwise sends the user to the app's
        // permission settings.
        PermissionController().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, {
            callGallery()
        }, {
            if (it.shouldShowRequestPermissionRationale) {
                toast("请开启存储权限")
            } else {
                PermissionController().openAppPermissionSetting(this@AddDecDayActivity, "访问存储权限被拒绝获取，将会影响功能的使用，建议重新打开")
            }
        })
    }

    private fun hideKeyboard() {
        if (KeyBoardUtils.isKeybordShow(this)) {
            KeyBoardUtils.hideInputMethod(this)//关闭软键盘
        }
    }

    private fun initData() {
        // Without the extra, getLongExtra returns -1, which selects add mode.
        decId = intent.getLongExtra(DECDAY_ID, -1)
        if (decId != -1L) {
            isEdit = true
            decDay = DBManager.getInstance().findDecDayById(decId)
        } else {
            decDay = DecDay()
            val currentDate = Date()
            // New records default to the current moment, a color background (bgType 0), the first
            // palette color, repeat index 0 and sync 0.
            decDay.targetDate = StringUtil.converToString(currentDate)
            decDay.bgType = 0
            decDay.bgColor = colorsItems[0] as String
            decDay.repeatType = 0
            decDay.sync = 0
        }

        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        if (!isEdit) {
            setTitle("添加")
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(colorsItems[0] as String))
            iv_dot.setImageDrawable(mDrawableBuilder)

            // currentCalendar was created at the current moment, so the label matches the default
            // targetDate.
            tv_choose_date.text = dateFormat.format(currentCalendar.time)

        } else {
            setTitle("编辑")
            // If the stored color is empty, mDrawableBuilder stays null and the dot is cleared.
            if (!TextUtils.isEmpty(decDay.bgColor)) {
                mDrawableBuilder = TextDrawable.builder().buildRound("",
                        Color.parseColor(decDay.bgColor))
            }
            iv_dot.setImageDrawable(mDrawableBuilder)
            currentCalendar.time = StringUtil.stringToDate(decDay.targetDate)
            // This makes selectCalendar and currentCalendar the same object. In-place edits to one
            // (as in onDateSet) show in the other until either field is reassigned.
            selectCalendar = currentCalendar
            tv_choose_date.text = dateFormat.format(currentCalendar.time)
            et_title.setText(decDay.title)
            smb_repeat_type.setSelectedTab(decDay.repeatType)
            // bgType 1 marks an image background, with bgContent holding the file path that Glide
            // loads.
            if (decDay.bgType == 1) {
                if (!TextUtils.isEmpty(decDay.bgContent)){
                    Glide.with(this).load(decDay.bgContent).centerCrop().into(iv_bg)
                }
            }
        }
    }

    private fun check(): Boolean {
        // Trims characters up to and including space and writes the title into decDay, so a title
        // of only spaces counts as empty.
        decDay.title = et_title.text.toString().trim { it <= ' ' }
        if (TextUtils.isEmpty(decDay.title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    /**
     * 显示日期选择器
     */
    private var datePickerDialog: DatePickerDialog? = null

    /**
     * Reuses a single dialog instance and re-initialises it from currentCalendar each time, so it
     * always opens on the confirmed date.
     */
    private fun showDatePickerDialog() {
        //初始化时间
        val year = currentCalendar.get(Calendar.YEAR)
        val month = currentCalendar.get(Calendar.MONTH)
        val day = currentCalendar.get(Calendar.DAY_OF_MONTH)

        if (datePickerDialog == null) {
            datePickerDialog = DatePickerDialog.newInstance(this@AddDecDayActivity, year, month,
                    day)
        } else {
            datePickerDialog!!.initialize(this@AddDecDayActivity, year, month,
                    day)
        }
        datePickerDialog?.apply {
            version = DatePickerDialog.Version.VERSION_2
            accentColor = ContextCompat.getColor(this@AddDecDayActivity, R.color.subject_color)
            setTitle("选择日期")
            show(supportFragmentManager, "Datepickerdialog")
            // The selectable range is 100 years either side of today.
            val maxDate = Calendar.getInstance()
            maxDate.add(Calendar.YEAR, 100)

            val minDate = Calendar.getInstance()
            minDate.add(Calendar.YEAR, -100)

            setMaxDate(maxDate)
            setMinDate(minDate)
        }
    }

    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Calendar.MONTH and monthOfYear are both zero-based, so no offset is needed. The fields
        // are changed in place on the selectCalendar object.
        selectCalendar.set(Calendar.YEAR, year)
        selectCalendar.set(Calendar.MONTH, monthOfYear)
        selectCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日")
        tv_choose_date.text = dateFormat.format(selectCalendar.time)
        decDay.targetDate = StringUtil.converToString(selectCalendar.time)

        // Aliases currentCalendar to the same object, so both now track this date.
        currentCalendar = selectCalendar
    }

    /**
     * Views from the latest calendar dialog, kept in fields so the wheel dialog can scroll the
     * calendar after the user confirms.
     */
    private var tvDateTip: TextView? = null
    private var calendarView: CalendarView? = null
    /**
     * The date being chosen. It persists between openings, so a cancelled choice reappears the
     * next time the dialog is shown.
     */
    private var selectCalendar = Calendar.getInstance()


    private fun showDateChooseDialog() {
        val rootView = layoutInflater.inflate(R.layout.dialog_decday_choose_date, null)
        calendarView = rootView.findViewById(R.id.calendarView)
        tvDateTip = rootView.findViewById(R.id.tv_date_tip)

        rootView.findViewById<View>(R.id.rl_top).setOnClickListener {
            showWheelChooseDateDialog()
        }

        // CalendarView months are 1-based, hence month - 1. DAY_OF_MONTH is set to 1 before the
        // month so a day of 31 cannot roll into the next month. When getMonthSpace reports 0 (the
        // current month) the day becomes today's day; for any other month it becomes the 1st.
        calendarView?.setOnMonthChangeListener { year, month ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            val monthSpace = TodoUtils.getMonthSpace(TodoUtils.SDF.format(calendar.time),
                    TodoUtils.SDF.format(Calendar.getInstance().time))
            if (monthSpace == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
            }
            val dateFormat = SimpleDateFormat("yyyy年MM月")
            tvDateTip?.text = dateFormat.format(calendar.time)
            selectCalendar = calendar
        }
        calendarView?.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {

            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {}

            override fun onCalendarSelect(cal: com.haibin.calendarview.Calendar, isClick: Boolean) {
                // Only user clicks replace selectCalendar; the picked month is again converted
                // from 1-based.
                if (isClick) {
                    val calendar = Calendar.getInstance()
                    calendar.set(Calendar.YEAR, cal.year)
                    calendar.set(Calendar.MONTH, cal.month - 1)
                    calendar.set(Calendar.DAY_OF_MONTH, cal.day)

                    selectCalendar = calendar

                    val dateFormat = SimpleDateFormat("yyyy年MM月")

                    tvDateTip?.text = dateFormat.format(selectCalendar.time)
                }
            }
        })

        val dateFormat = SimpleDateFormat("yyyy年MM月")

        tvDateTip?.text = dateFormat.format(selectCalendar.time)
        val year = selectCalendar.get(Calendar.YEAR)
        val month = selectCalendar.get(Calendar.MONTH)
        val day = selectCalendar.get(Calendar.DAY_OF_MONTH)
        // Adds 1 because CalendarView expects a 1-based month while Calendar.MONTH is 0-based.
        calendarView?.scrollToCalendar(year, month + 1, day, true)

        MaterialDialog(this)
                .customView(view = rootView, scrollable = true)
                .negativeButton(text = "取消")
                .positiveButton(text = "确定") {

                    // Confirming commits the in-progress date to currentCalendar, the label and
                    // the saved targetDate string; cancelling leaves all three unchanged.
                    currentCalendar = selectCalendar
                    val df = SimpleDateFormat("yyyy年MM月dd日")
                    tv_choose_date.text = df.format(selectCalendar.time)
                    decDay.targetDate = StringUtil.converToString(selectCalendar.time)
                    it.dismiss()
                }
                .show()
    }

    private fun showWheelChooseDateDialog() {
        val rootView = layoutInflater.inflate(R.layout.dialog_year_month_choose, null)

        val wpYear: WheelYearPicker = rootView.findViewById(R.id.wp_year)
        val wpMonth: WheelMonthPicker = rootView.findViewById(R.id.wp_month)

        wpYear.isCurved = true
        wpYear.isCyclic = true
        // The wheel offers years 1900 through 2100 and wraps around at both ends.
        wpYear.yearStart = 1900
        wpYear.yearEnd = 2100
        wpYear.setItemTextColor(ContextCompat.getColor(this, R.color.dark_grey))
        wpYear.setItemTextSize(DensityUtils.sp2px(this, 20f))
        wpYear.visibleItemCount = 3
        wpMonth.isCurved = true
        wpMonth.isCyclic = true
        wpMonth.setItemTextColor(ContextCompat.getColor(this, R.color.dark_grey))
        wpMonth.setItemTextSize(DensityUtils.sp2px(this, 20f))
        wpMonth.visibleItemCount = 3
        wpYear.setSelectedItemTextColor(ContextCompat.getColor(this, R.color.subject_color))
        wpMonth.setSelectedItemTextColor(ContextCompat.getColor(this, R.color.subject_color))
        // Exceptions from preselecting the wheels are logged with loge, and the wheels keep their
        // default positions.
        try {
            val year = selectCalendar.get(Calendar.YEAR)
            val month = selectCalendar.get(Calendar.MONTH)
            wpYear.setSelectedYear(year)
            wpMonth.setSelectedMonth(month + 1)
        } catch (e: Exception) {
            e.loge()
        }

        // Works on a copy, so scrolling the wheels changes selectCalendar only if the user
        // confirms.
        val wheelCalendar = selectCalendar.clone() as Calendar
        wpYear.setOnItemSelectedListener { picker, data, position ->
            wheelCalendar.set(Calendar.YEAR, data as Int)
        }
        // Clamps the day to the new month's length. For example, day 31 with month 2 picked in a
        // 28-day February gives 28 instead of rolling into March. The day is set to 1 first so
        // changing the month cannot overflow.
        wpMonth.setOnItemSelectedListener { picker, data, position ->
            val day = wheelCalendar.get(Calendar.DAY_OF_MONTH)
            wheelCalendar.set(Calendar.DAY_OF_MONTH, 1)
            wheelCalendar.set(Calendar.MONTH, data as Int - 1)
            wheelCalendar.set(Calendar.DAY_OF_MONTH, Math.min(day, wheelCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }

        MaterialDialog(this)
                .customView(view = rootView, scrollable = true)
                .title(text = "日期")
                .negativeButton(text = "取消")
                .positiveButton(text = "确定") {

                    // Commits the wheel date and scrolls the open calendar to it. tv_choose_date
                    // and targetDate are updated only when the outer calendar dialog is confirmed.
                    selectCalendar = wheelCalendar
                    currentCalendar = selectCalendar
                    val year = currentCalendar.get(Calendar.YEAR)
                    val month = currentCalendar.get(Calendar.MONTH)
                    val day = currentCalendar.get(Calendar.DAY_OF_MONTH)
                    calendarView?.scrollToCalendar(year, month + 1, day, true)
                    it.dismiss()
                }.cancelOnTouchOutside(false)
                .cancelable(false)
                .show()
    }

    /**
     * 删除
     */
    private fun showDeleteDialog() {
        // Deletion happens only after the user confirms.
        MaterialDialog(this).title(text = "提示").message(text = "确定要删除吗？")
                .positiveButton(text = "确定") {
                    deleteAddLeave()
                }.negativeButton(text = "取消").show()
    }

    private fun saveAddLeave() {
        if (TextUtils.isEmpty(decDay.title)) {
            finish()
            return
        }
        // Update uses the loaded id. Insert stores the id that insertDecDay returns, so the posted
        // event carries the new id.
        if (isEdit) {
            DBManager.getInstance().updateDecday(decDay)
        } else {
            decDay.id = DBManager.getInstance()
                    .insertDecDay(decDay)
        }
        // The upload service starts only for an image background that has sync 0 and a non-empty
        // path; addImage sets sync to 0 on every new crop.
        if (decDay.bgType == 1) {
            if (decDay.sync == 0) {
                if (!TextUtils.isEmpty(decDay.bgContent)){
                    UploadImageService.start(this)
                }
            }
        }
        // Listeners receive the saved DecDay through EventDecDayChange before the activity closes.
        val eventDecDayChange = EventDecDayChange()
        eventDecDayChange.decDay = decDay
        EventBus.getDefault()
                .post(eventDecDayChange)
        finish()
    }

    /**
     * 删除当前记录
     */
    private fun deleteAddLeave() {
        // In add mode nothing has been stored yet, so the activity only closes. The delete event
        // carries no record.
        if (isEdit) {
            DBManager.getInstance().deleteDecDay(decDay.id)

            //发送删除事件
            EventBus.getDefault()
                    .post(EventDecDayDelete())
        }
        finish()
    }

    private fun showPopupMenuMore(view: View?) {
        // The anchor view is required; a null view throws a NullPointerException.
        val popupMenu = PopupMenu(this, view!!)
        popupMenu.inflate(R.menu.menu_add_dec_day_more)
        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.item_cancel -> {
                    showDeleteDialog()
                    true
                }
                R.id.item_complete -> {
                    // Saves only after check has passed and written the trimmed title; returning
                    // true marks the item as handled either way.
                    if (check()) {
                        saveAddLeave()
                    }
                    true
                }
                else -> false
            }
        }
        popupMenu.show()
    }

    private fun initTopBar() {
        val layoutParams = title_bar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar by the status bar's height.
        layoutParams.topMargin = getStatusBarHeight()

        // Shows the add or edit title that initData set.
        title_bar.setTitle(title.toString())
        title_bar.setTitleColor(R.color.black)
        title_bar.setCLickListener({
            finish()
        }, {

        })

        title_bar.setRightImage(R.mipmap.top_tool_bar_more_white)
        title_bar.setRightImageClickListener {
            showPopupMenuMore(it)
        }

    }

    private fun startCrop(uri: Uri) {
        // The file name uses the current time in milliseconds, so each crop writes a new PNG in
        // the app's img directory.
        val file = File(StorageUtils.getDirPath(this, "img"), "img_" + Calendar.getInstance().timeInMillis.toString() + ".png")
        val destinationUri = Uri.fromFile(file)
        val option = UCrop.of(uri, destinationUri)
                .useSourceImageAspectRatio()
                .withAspectRatio(3f, 5f)
                .withMaxResultSize(1280, 1280 * 5 / 3)
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        // PNG is lossless, so the quality value of 100 has no visible effect.
        options.setCompressionQuality(100)
        options.setHideBottomControls(false)
        option.withOptions(options)
        // The cropped result returns to onActivityResult under UCrop.REQUEST_CROP.
        option.start(this)
    }

    @SuppressLint("CheckResult")
    private fun addImage(data: Intent) {
        val resultUri = UCrop.getOutput(data)
        // Stores the absolute path of the crop output file. Setting bgType to 1 and sync to 0
        // marks the image for upload on the next save.
        val path = File(resultUri?.path).absolutePath
        decDay.bgContent = path
        decDay.bgType = 1
        decDay.sync = 0
        Glide.with(this).load(path).centerCrop().into(iv_bg)
    }

    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Routes successful results: the picker's URI goes on to cropping, and the cropper's
        // intent goes to addImage.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
                val selected = Matisse.obtainResult(data)
                if (selected != null && !selected.isEmpty()) {
                    val uri = selected[0]
                    if (uri != null) {
                        startCrop(uri)
                    } else {
                        Toast.makeText(this, "出错", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, "出错", Toast.LENGTH_SHORT).show()
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                data?.also {
                    addImage(it)
                }
            }
        }
        // Crop failures arrive with resultCode UCrop.RESULT_ERROR rather than RESULT_OK, so they
        // are handled separately here.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data!!)
        }
    }
    private fun handleCropError(result: Intent) {
        val cropError = UCrop.getError(result)
        if (cropError != null) {
            Toast.makeText(this, cropError.message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(this, "未知错误", Toast.LENGTH_LONG).show()
        }
    }
    companion object {
        /**
         * Intent extra key read by initData for the record id.
         */
        val DECDAY_ID = "decdayId"

        @JvmStatic
        fun start(context: Context, decDayId: Long) {
            val intent = Intent(context, AddDecDayActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(DECDAY_ID, decDayId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        fun start(context: Context) {
            // Passes no extra, so initData falls back to -1 and add mode.
            context.startActivity(Intent(context,AddDecDayActivity::class.java))
        }
    }
}
