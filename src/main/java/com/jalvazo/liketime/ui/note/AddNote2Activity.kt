/*
 * Runs an editor for one note whose body is an ordered list `items` of text rows and image rows,
 * always followed by a NoteEmpty placeholder, and shows it through a MultiTypeAdapter. Row
 * callbacks from the providers change that list and move the focused row (`cNoteItem` at index
 * `cPosition`). The toolbar buttons and the TextStyleFragment panel change that row's NoteStyle,
 * and updateView then retints the toolbar to match. Images are picked with Matisse, cropped with
 * UCrop and inserted after the focused row. Saving goes through `savePublishSubject`: while the
 * screen is resumed a 10-second timer pushes false (save only), and the back key pushes true
 * (save, then finish). The stored creation date comes from `currentCalendar`, which the date
 * dialogs set through `selectCalendar`.
 */
package com.jalvazo.liketime.ui.note

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.aigestudio.wheelpicker.WheelPicker
import com.aigestudio.wheelpicker.widgets.WheelMonthPicker
import com.aigestudio.wheelpicker.widgets.WheelYearPicker
import com.alibaba.fastjson.JSON
import com.haibin.calendarview.CalendarView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.Glide4Engine
import com.jalvazo.liketime.bean.NoteEmpty
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Note2
import com.jalvazo.liketime.domain.NoteItem
import com.jalvazo.liketime.domain.NoteStyle
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.fragment.second.TextStyleFragment
import com.jalvazo.liketime.keyboard.KeyboardHeightObserver
import com.jalvazo.liketime.keyboard.KeyboardHeightProvider
import com.jalvazo.liketime.service.UploadImage2Service
import com.jalvazo.liketime.provider.NoteEditImageProvider
import com.jalvazo.liketime.provider.NoteEditTextProvider
import com.jalvazo.liketime.provider.NoteEmptyItemProvider
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.FloatBtnUtil
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.utils.NoteStyleUtils
import com.jalvazo.liketime.utils.StorageUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.utils.UiHandler
import com.yalantis.ucrop.UCrop
import com.eldalin.base.extentions.loge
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus

/**
 * Listens for clicks on the toolbar icons, and observes the keyboard height so the style panel
 * `flAction` can take the keyboard's height.
 */
class AddNote2Activity : BaseFragmentActivity(), View.OnClickListener, KeyboardHeightObserver {
    /**
     * The focused row. Toolbar and panel actions edit its noteStyle, and getNoteItem copies that
     * style into new rows. Most handlers dereference it with `!!`, so initData must leave it
     * non-null.
     */
    private var cNoteItem: NoteItem? = null
    /**
     * Set by showSetTextStyleView when it hides the keyboard itself, so the next
     * keyboard-visibility callback is skipped once and the panel it just showed stays visible.
     */
    private var isOnlyHideInput = false
    /**
     * Holds the TextStyleFragment. It is VISIBLE while the panel is shown, INVISIBLE while the
     * keyboard is up, and GONE otherwise.
     */
    var flAction: FrameLayout? = null

    private var textStyleFragment: TextStyleFragment? = null

    /**
     * Holds the subscription of the save pipeline, which onDestroy disposes.
     */
    var mCompositeDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Comes from the NOTE_ID extra, or is -1 when there is none. After the first save of a new
     * note it holds the inserted id.
     */
    private var noteId: Long = 0
    /**
     * True when a stored note was loaded or after the first insert, so that later saves update the
     * note instead of inserting another one.
     */
    private var isEdit: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_note2)
        // Must exist before anything emits into it; the onResume timer and saveNoteAndLeave both
        // call onNext on it.
        savePublishSubject = PublishSubject.create()
        setTitle("随记");
        rvAddNote = findViewById(R.id.rv_add_note)
        linearLayoutManager = LinearLayoutManager(this)
        rvAddNote.setLayoutManager(linearLayoutManager)
        // The list and the adapter must exist before initData, which fills the list and notifies
        // the adapter.
        items = Items()
        multiTypeAdapter = MultiTypeAdapter()

        val noteTextProvider = NoteEditTextProvider(this, true)
        noteTextProvider.setOnOperationListener(object : NoteEditTextProvider.OnOperationListener {
            // Moves the focus flag from the old row to the tapped one, updates cPosition, and
            // syncs the panel and toolbar to the new row's style. No adapter notify is needed,
            // because the tapped edit view already has focus.
            override fun onEdit(index: Int) {
                cNoteItem!!.isFocurs = false
                cNoteItem = items[index] as NoteItem
                cNoteItem!!.isFocurs = true
                cPosition = index
                textStyleFragment?.let {
                    it.setNoteStyle(cNoteItem!!.noteStyle)
                }
                updateView(cNoteItem!!.noteStyle)
            }

            // Splits a text row at the caret. Text before the caret stays in the old row, minus
            // one trailing newline, and text after it goes into a new row inserted right after and
            // focused. Example: "ab\n" and "cd" give rows "ab" and "cd" at index and index + 1.
            override fun onKeyEnter(index: Int, toSectionStart: String, sectionStartToEnd: String) {
                val oldItem = items[index] as NoteItem
                if (toSectionStart.endsWith("\n")) {
                    oldItem.content = toSectionStart.substring(0, toSectionStart.lastIndexOf("\n"))
                } else {
                    oldItem.content = toSectionStart
                }
                oldItem.isFocurs = false
                // cNoteItem is only reassigned below, so the new row copies the style of the row
                // that was focused when Enter was pressed.
                val newNoteItem = getNoteItem(0)
                newNoteItem.content = sectionStartToEnd
                items.add(index + 1, newNoteItem)
                multiTypeAdapter.notifyDataSetChanged()
                rvAddNote.scrollToPosition(index + 1)
                cNoteItem = newNoteItem
                cNoteItem!!.isFocurs = true
                cPosition = index + 1
            }

            // Joins a row onto the row before it when that row is text. Nothing happens for index
            // 0, for an index past the end, or when cPosition already equals index - 1. Example:
            // previous "ab" and current "cd" become "abcd" with the caret at 2.
            override fun onKeyDelete(index: Int) {
                if (index > 0 && items.size > index) {
                    if (cPosition != index - 1) {
                        val prev = items[index - 1] as NoteItem
                        val cur = items[index] as NoteItem
                        // merge only into a preceding text item
                        if (prev.type == 0) {
                            prev.isFocurs = true
                            // Taken before the join, so the caret lands where the two texts meet,
                            // at the old length of the previous row.
                            prev.focursPosition = prev.content.length
                            prev.content = prev.content + cur.content
                            items.removeAt(index)
                            multiTypeAdapter.notifyDataSetChanged()
                            cNoteItem = prev
                            cNoteItem!!.isFocurs = true
                            cPosition = index - 1
                        }
                    }
                }
            }

            // Keeps the list in step with what is typed, without rebinding the row. This local
            // shadows the field, so the field cNoteItem is not changed here.
            override fun onTextChange(index: Int, editableTxt: String, sectionStart: Int) {
                val cNoteItem = items[index] as NoteItem
                cNoteItem.content = editableTxt
                cNoteItem.isFocurs = true
                cNoteItem.focursPosition = sectionStart
            }
        })
        val noteImageProvider = NoteEditImageProvider(this)
        noteImageProvider.setOnOperationListener(object : NoteEditImageProvider.OnOperationListener {
            // Both rows are rebound so their focus look changes. cPosition still holds the old
            // index when it is notified, and is only then moved to the image row.
            override fun onFocus(index: Int) {
                val newNoteItem = items[index] as NoteItem
                newNoteItem.isFocurs = true
                cNoteItem!!.isFocurs = false
                multiTypeAdapter.notifyItemChanged(index)
                multiTypeAdapter.notifyItemChanged(cPosition)
                cNoteItem = newNoteItem
                cNoteItem!!.isFocurs = true
                cPosition = index
            }

            // Removes the image row, sets the focus flag on the item that moves into its index,
            // and scrolls there only if the list still reaches that index.
            override fun onDelete(index: Int) {
                items.removeAt(index)
                if (items.size > index) {
                    cNoteItem = items[index] as NoteItem
                    cNoteItem!!.isFocurs = true
                }
                multiTypeAdapter.notifyDataSetChanged()
                if (items.size > index) {
                    rvAddNote.scrollToPosition(index)
                }
            }
        })
        val emptyProvider = NoteEmptyItemProvider(this)
        emptyProvider.setOnOperationListener {
            // focus the last note item, which sits just before the trailing empty item
            if (items.size >= 2) {
                // Focuses the second-to-last item, which is the last row before the placeholder,
                // and opens the keyboard on the list.
                cNoteItem!!.isFocurs = false
                cNoteItem = items[items.size - 2] as NoteItem
                cNoteItem!!.isFocurs = true
                cPosition = items.size - 2
                multiTypeAdapter.notifyItemChanged((cPosition))
                showSoftBoard(rvAddNote)
            }
        }
        multiTypeAdapter.register(NoteEmpty::class.java, emptyProvider)
        // Picks the binder per row: type 1 is bound as an image, and every other type, such as 0,
        // is bound as text.
        multiTypeAdapter.register(NoteItem::class.java).to(noteTextProvider, noteImageProvider).withClassLinker(object : ClassLinker<NoteItem> {
            override fun index(position: Int, noteItem: NoteItem): Class<out ItemViewBinder<NoteItem, *>> {
                when (noteItem.type) {
                    1 -> return NoteEditImageProvider::class.java
                    else -> return NoteEditTextProvider::class.java
                }
            }
        })


        // The adapter is given this same Items instance, so later changes to `items` show up after
        // each notify call.
        multiTypeAdapter.setItems(items)
        rvAddNote.setAdapter(multiTypeAdapter)
        multiTypeAdapter.notifyDataSetChanged()
        initData()
        flAction = findViewById(R.id.fl_action)
        textStyleFragment = TextStyleFragment()
        // Action codes from the panel: 0/1 make the text larger or smaller; 2, 3 and 4 set gravity
        // 2, 0 and 1; 5 sets the colour from args[0]; 6 to 9 toggle bold, italic, underline and
        // strike-through; 10 and 11 indent and outdent. Every code, known or not, then refreshes
        // the panel, the toolbar and the focused row.
        textStyleFragment?.setOnActionPerformListener { actionType, args ->
            when (actionType) {
                0 -> {
                    NoteStyleUtils.changeTextSize(cNoteItem!!.noteStyle, 1)
                }
                1 -> {
                    NoteStyleUtils.changeTextSize(cNoteItem!!.noteStyle, -1)
                }
                2 -> {
                    NoteStyleUtils.changeAlign(cNoteItem!!.noteStyle, 2)
                }
                3 -> {
                    NoteStyleUtils.changeAlign(cNoteItem!!.noteStyle, 0)
                }
                4 -> {
                    NoteStyleUtils.changeAlign(cNoteItem!!.noteStyle, 1)
                }
                5 -> {
                    // The colour is changed only when an argument was passed.
                    if (args != null && args.isNotEmpty()) {
                        NoteStyleUtils.changeColor(cNoteItem!!.noteStyle, args[0] as String)
                    }
                }
                6 -> {
                    NoteStyleUtils.changeBold(cNoteItem!!.noteStyle)
                }
                7 -> {
                    NoteStyleUtils.changeItalic(cNoteItem!!.noteStyle)
                }
                8 -> {
                    NoteStyleUtils.changeUnderline(cNoteItem!!.noteStyle)
                }
                9 -> {
                    NoteStyleUtils.changeStrikeThrough(cNoteItem!!.noteStyle)
                }
                10 -> {
                    NoteStyleUtils.indent(cNoteItem)
                }
                11 -> {
                    NoteStyleUtils.outdent(cNoteItem)
                }
                else -> {
                }
            }
            if (textStyleFragment != null) {
                textStyleFragment!!.setNoteStyle(cNoteItem!!.noteStyle)
            }
            updateView(cNoteItem!!.noteStyle)
            multiTypeAdapter.notifyItemChanged(cPosition)
        }
        loadRootFragment(R.id.fl_action, textStyleFragment!!)
        keyboardHeightProvider = KeyboardHeightProvider(this)
        // start() is posted to the root layout so it runs only once that view is attached.
        findViewById<CoordinatorLayout>(R.id.mCoordinatorLayout).post { keyboardHeightProvider.start() }
        ivActionColor = findViewById(R.id.iv_action_txt_color)
        ivActionInsertImage = findViewById(R.id.iv_action_insert_image)
        ivActionBold = findViewById(R.id.iv_action_bold)
        ivActionItalic = findViewById(R.id.iv_action_italic)
        ivActionUnderline = findViewById(R.id.iv_action_underline)
        ivActionAlignLeft = findViewById(R.id.iv_action_justify_left)
        ivActionAlignRight = findViewById(R.id.iv_action_justify_right)
        ivActionAlignCenter = findViewById(R.id.iv_action_justify_center)
        ivActionIndent = findViewById(R.id.iv_action_indent)
        ivActionOutdent = findViewById(R.id.iv_action_outdent)
        ivActionColor.setOnClickListener(this)
        ivActionInsertImage.setOnClickListener(this)
        ivActionBold.setOnClickListener(this)
        ivActionItalic.setOnClickListener(this)
        ivActionUnderline.setOnClickListener(this)
        ivActionAlignLeft.setOnClickListener(this)
        ivActionAlignRight.setOnClickListener(this)
        ivActionAlignCenter.setOnClickListener(this)
        ivActionIndent.setOnClickListener(this)
        ivActionOutdent.setOnClickListener(this)
        // concatMap handles save requests one at a time in the order they came, so a timer save
        // and a leave save never overlap. The flag passes through so the observer knows whether to
        // leave.
        savePublishSubject
                .concatMap { isLeave ->
                    Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                        try {
                            // An exception from save is logged and the flag is still emitted, so a
                            // leave request still finishes even when saving threw.
                            save()
                        } catch (e: Exception) {
                            loge(e)
                        }
                        emitter.onNext(isLeave)
                        emitter.onComplete()
                    })
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable!!.add(d)
                    }

                    // Only leave requests (true) act here: they dismiss the loading popup,
                    // announce the change, start the image upload when needed and finish. Timer
                    // saves (false) end here with nothing more.
                    override fun onNext(isLeave: Boolean) {
                        if (isLeave) {
                            if (loading != null) {
                                loading!!.dismiss()
                            }
                            EventBus.getDefault().post(EventNoteChange())
                            // Image rows not uploaded yet go up in the background, as AddNoteActivity does.
                            if (items.any { it is NoteItem && it.type == 1 && it.sync == 0 }) {
                                UploadImage2Service.start(this@AddNote2Activity)
                            }
                            finish()
                        }
                    }

                    override fun onError(e: Throwable) {
                        loge(e)
                    }
                })

        initTopBar()
        floatBtnUtil = FloatBtnUtil(this)
        // The callback reports keyboard visibility. Shown makes the panel INVISIBLE; hidden makes
        // it GONE, except for the one callback that isOnlyHideInput marks.
        floatBtnUtil!!.setFloatView(findViewById<CoordinatorLayout>(R.id.mCoordinatorLayout)) { isShow ->
            isKeyboardShowing = isShow
            if (isOnlyHideInput) {
                isOnlyHideInput = false
            } else if (isShow) {
                flAction!!.visibility = View.INVISIBLE
            } else {
                if (flAction!!.visibility != View.GONE) {
                    flAction!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * With a note id, loads the stored rows in the order the database returns them, parses each
     * row's JSON styles, focuses the first row and appends the placeholder. Without an id, starts
     * with one blank text row. The keyboard opens 200 ms later only for a new note.
     */
    private fun initData() {
        noteId = intent.getLongExtra(NOTE_ID, -1L)
        if (noteId != -1L) {
            isEdit = true
            val noteItems = DBManager.getInstance().getNoteItems(noteId)
            items.clear()
            for (i in noteItems.indices) {
                val noteItem = noteItems[i]
                // A row with an empty styles string keeps the noteStyle its NoteItem already has.
                if (!TextUtils.isEmpty(noteItem.styles)) {
                    noteItem.noteStyle = JSON.parseObject(noteItem.styles, NoteStyle::class.java)
                }
                if (i == 0) {
                    cNoteItem = noteItem
                }
                items.add(noteItem)
            }
            items.add(NoteEmpty())
        } else {
            cNoteItem = NoteItem()
            items.add(cNoteItem!!)
            items.add(NoteEmpty())
        }

        // Reached when a stored note has no rows: nothing can take focus, so the screen closes.
        if (cNoteItem == null) {
            finish()
            return
        }

        // Puts the caret at the start of the first row.
        cNoteItem?.isFocurs = true
        cNoteItem?.focursPosition = 0
        cPosition = 0
        multiTypeAdapter.notifyDataSetChanged()
        if (!isEdit) {
            UiHandler.postDelayed(Runnable { KeyBoardUtils.showInputMethod(rvAddNote) }, 200)
        }
        if (isEdit) {
            // Loads the stored creation date. `selectCalendar` starts as a separate copy of
            // `currentCalendar`.
            currentCalendar.time = StringUtil.stringToDate(DBManager.getInstance().findNote2ById(noteId).createDate)
            selectCalendar = currentCalendar.clone() as Calendar
        }
    }

    private lateinit var rvAddNote: RecyclerView

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Index of cNoteItem in `items`. Each handler keeps it in step, and it sets where rows are
     * inserted and which row is rebound.
     */
    private var cPosition: Int = 0

    /**
     * Set each time showDateChooseDialog inflates its view; the wheel dialog uses calendarView
     * only if it has been set.
     */
    private var tvDateTip: TextView? = null
    private var calendarView: CalendarView? = null
    /**
     * Holds the autosave timer. onResume creates it again each time, and onPause disposes it and
     * sets it to null.
     */
    private var clockCompositeDisposable: CompositeDisposable? = CompositeDisposable()

    /**
     * The date that save writes as createDate. For a new note it starts as the time the screen
     * opened.
     */
    private var currentCalendar = Calendar.getInstance()

    private lateinit var items: Items
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Inserts the cropped image as a new focused row after the focused row. When the item after it
     * is the placeholder, an empty text row goes between them so there is a place to type below.
     * Example: [text, empty] with cPosition 0 gives [text, image, text, empty] with cPosition 1.
     */
    private fun addImage(data: Intent) {
        UCrop.getOutput(data)?.let { uri->
            uri.path?.let { path ->
                var options = BitmapFactory.Options()
                // Decodes only the bounds, so width and height are read without loading the
                // pixels.
                options.inJustDecodeBounds = true
                val pathUrl: String = File(path).getAbsolutePath()
                BitmapFactory.decodeFile(File(path).getAbsolutePath(), options)
                cNoteItem!!.isFocurs = false
                // The image row starts with a copy of the focused row's style, and its width and
                // height are then overwritten.
                val noteItem = getNoteItem(1)
                noteItem.noteStyle.width = options.outWidth
                noteItem.noteStyle.height = options.outHeight
                noteItem.content = pathUrl
                items.add(cPosition + 1, noteItem)
                cNoteItem = noteItem
                cPosition += 1
                // cNoteItem is already the image row here, so the filler text row below copies the
                // image row's style.
                if (items[cPosition + 1] is NoteEmpty) {
                    val item = getNoteItem(0)
                    item.isFocurs = false
                    items.add(cPosition + 1, item)
                }
                multiTypeAdapter.notifyDataSetChanged()
                rvAddNote.scrollToPosition(cPosition)
            }
        }
    }


    private lateinit var ivActionColor: ImageView

    private lateinit var ivActionInsertImage: ImageView

    private lateinit var ivActionBold: ImageView
    private lateinit var ivActionItalic: ImageView
    private lateinit var ivActionUnderline: ImageView
    private lateinit var ivActionAlignLeft: ImageView
    private lateinit var ivActionAlignCenter: ImageView
    private lateinit var ivActionAlignRight: ImageView
    private lateinit var ivActionIndent: ImageView
    private lateinit var ivActionOutdent: ImageView

    /**
     * On API 23 and above, hides the keyboard and asks for storage and camera; once they are
     * granted the gallery opens. Below 23 the gallery opens at once, because those versions grant
     * permissions at install.
     */
    private fun grandStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            KeyBoardUtils.hideInputMethod(this@AddNote2Activity)
            PermissionController().checkPermissions(this,
                    arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA),
                    {   callGallery() }, { permission ->
                var permissionName = ""
                // Chooses the label used in the messages; any other permission leaves it empty.
                when (permission.name) {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        permissionName = "存储"
                    }
                    Manifest.permission.CAMERA -> {
                        permissionName = "拍照"
                    }
                }
                // When a rationale can still be shown, a toast is enough; otherwise the user is
                // sent to the app's permission settings.
                if(permission.shouldShowRequestPermissionRationale){
                    toast("请开启${permissionName}权限")
                }else{
                    PermissionController().openAppPermissionSetting(this,"访问${permissionName}权限被拒绝获取，将会影响功能的使用，建议重新打开")
                }
            })
        } else {
            callGallery()
        }
    }


    /**
     * The image and colour buttons start their own flows and return early. Style buttons change
     * the focused row's style and share the refresh below. Alignment maps left to 0, center to 1
     * and right to 2, the same as updateView.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_action_insert_image -> {
                grandStoragePermission()
                return
            }
            R.id.iv_action_txt_color -> {
                showSetTextStyleView()
                return
            }
            R.id.iv_action_bold -> {
                NoteStyleUtils.changeBold(cNoteItem!!.noteStyle)
            }
            R.id.iv_action_italic -> {
                NoteStyleUtils.changeItalic(cNoteItem!!.noteStyle)
            }
            R.id.iv_action_underline -> {
                NoteStyleUtils.changeUnderline(cNoteItem!!.noteStyle)
            }
            R.id.iv_action_indent -> {
                NoteStyleUtils.indent(cNoteItem)
            }
            R.id.iv_action_outdent -> {
                NoteStyleUtils.outdent(cNoteItem)
            }
            R.id.iv_action_justify_left -> {
                NoteStyleUtils.changeAlign(cNoteItem!!.noteStyle, 0)
            }
            R.id.iv_action_justify_center -> {
                NoteStyleUtils.changeAlign(cNoteItem!!.noteStyle, 1)
            }
            R.id.iv_action_justify_right -> {
                NoteStyleUtils.changeAlign(cNoteItem!!.noteStyle, 2)
            }
        }
        updateView(cNoteItem!!.noteStyle)
        multiTypeAdapter.notifyItemChanged(cPosition)
    }

    /**
     * Tints the toolbar icons to match a style. A null style leaves every tint unchanged.
     */
    private fun updateView(noteStyle: NoteStyle?) {
        noteStyle?.let {
            if (it.italic == 1) {
                setInUse(ivActionItalic)
            } else {
                setNotInUse(ivActionItalic)
            }
            if (it.bold == 1) {
                setInUse(ivActionBold)
            } else {
                setNotInUse(ivActionBold)
            }
            if (it.underline == 1) {
                setInUse(ivActionUnderline)
            } else {
                setNotInUse(ivActionUnderline)
            }
            // All three alignment icons are cleared first, so only the one matching textGravity
            // lights up; a value outside 0 to 2 leaves all three off.
            setNotInUse(ivActionAlignLeft)
            setNotInUse(ivActionAlignCenter)
            setNotInUse(ivActionAlignRight)
            // text gravity: 0 left, 1 center, 2 right
            when (it.textGravity) {
                0 -> {
                    setInUse(ivActionAlignLeft)
                }
                1 -> {
                    setInUse(ivActionAlignCenter)
                }
                2 -> {
                    setInUse(ivActionAlignRight)
                }
            }
        }
    }

    /**
     * The tint for an active style button.
     */
    private fun setInUse(imageView: ImageView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.subject_color))
    }

    /**
     * The tint for an inactive style button.
     */
    private fun setNotInUse(imageView: ImageView) {
        imageView.setColorFilter(ContextCompat.getColor(this, R.color.tintColor))
    }


    /**
     * Shows a calendar dialog. Swiping months and tapping days write a new Calendar into
     * selectCalendar and update the header, and tapping the header opens the year/month wheel.
     * Only confirm copies the choice into currentCalendar; cancel leaves selectCalendar at
     * whatever was last browsed.
     */
    private fun showDateChooseDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_decday_choose_date, null)
        calendarView = view.findViewById<CalendarView>(R.id.calendarView)
        tvDateTip = view.findViewById<TextView>(R.id.tv_date_tip)
        view.findViewById<View>(R.id.rl_top).setOnClickListener { showWheelChooseDateDialog() }

        // The month from the calendar is 1-based, so it is lowered by one for java.util.Calendar.
        calendarView!!.setOnMonthChangeListener { year, month ->
            val calendar = Calendar.getInstance()
            // The day is set to 1 before the month, so a day of 31 cannot roll over into the next
            // month when a shorter month is set.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month - 1)
            val monthSpace = TodoUtils.getMonthSpace(TodoUtils.SDF.format(calendar.time), TodoUtils.SDF.format(Calendar.getInstance().time))
            if (monthSpace == 0) {
                calendar.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().get(Calendar.DAY_OF_MONTH))
            } else {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
            }
            tvDateTip!!.text = SimpleDateFormat("yyyy年MM月").format(calendar.time)
            selectCalendar = calendar
        }
        calendarView!!.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar) {

            }

            // Selections with isClick false, such as those caused by scrollToCalendar, do not
            // change selectCalendar.
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
                if (isClick) {
                    val calendar1 = Calendar.getInstance()
                    calendar1.set(Calendar.YEAR, calendar.year)
                    calendar1.set(Calendar.MONTH, calendar.month - 1)
                    calendar1.set(Calendar.DAY_OF_MONTH, calendar.day)
                    selectCalendar = calendar1
                    tvDateTip!!.text = SimpleDateFormat("yyyy年MM月").format(selectCalendar.time)
                }
            }
        })
        // The dialog opens on selectCalendar. Calendar months are 0-based, so one is added for the
        // 1-based CalendarView.
        tvDateTip!!.text = SimpleDateFormat("yyyy年MM月").format(selectCalendar.time)
        val year = selectCalendar.get(Calendar.YEAR)
        val month = selectCalendar.get(Calendar.MONTH) + 1
        val day = selectCalendar.get(Calendar.DAY_OF_MONTH)
        calendarView!!.scrollToCalendar(year, month, day, true)
        // Confirm copies a clone of `selectCalendar` into `currentCalendar`.
        MaterialDialog(this).customView(view = view, scrollable = true).negativeButton(text = "取消").positiveButton(text = "确定") { materialDialog ->
            currentCalendar = selectCalendar.clone() as Calendar
        }.show()
    }

    /**
     * The date being chosen in the dialogs. Nothing is saved from it until showDateChooseDialog's
     * confirm copies it into currentCalendar.
     */
    private var selectCalendar: Calendar = Calendar.getInstance()
    /**
     * Year/month wheel with years from 1900 to 2100. The listeners set fields on a copy of
     * `selectCalendar` as the wheels move, and confirm puts the copy in its place. The month wheel
     * is 1-based.
     */
    private fun showWheelChooseDateDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_year_month_choose, null)
        val wheelYearPicker = view.findViewById<WheelYearPicker>(R.id.wp_year)
        val wheelMonthPicker = view.findViewById<WheelMonthPicker>(R.id.wp_month)
        wheelYearPicker.setCurved(true)
        wheelYearPicker.setCyclic(true)
        wheelYearPicker.setYearStart(1900)
        wheelYearPicker.setYearEnd(2100)
        wheelYearPicker.setItemTextColor(ContextCompat.getColor(this, R.color.dark_grey))
        wheelYearPicker.setItemTextSize(DensityUtils.sp2px(this, 20f))
        wheelYearPicker.setVisibleItemCount(3)
        wheelMonthPicker.setCurved(true)
        wheelMonthPicker.setCyclic(true)
        wheelMonthPicker.setItemTextColor(ContextCompat.getColor(this, R.color.dark_grey))
        wheelMonthPicker.setItemTextSize(DensityUtils.sp2px(this, 20f))
        wheelMonthPicker.setVisibleItemCount(3)
        wheelYearPicker.selectedItemTextColor = this.getColor(R.color.subject_color)
        wheelMonthPicker.selectedItemTextColor = this.getColor(R.color.subject_color)
        // Setting the starting wheel positions is wrapped, so an exception there only prints a
        // stack trace and the dialog still opens.
        try {
            wheelYearPicker.setSelectedYear(selectCalendar.get(Calendar.YEAR))
            wheelMonthPicker.setSelectedMonth(selectCalendar.get(Calendar.MONTH) + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A copy, so moving the wheels does not touch selectCalendar unless the user confirms.
        val wheelCalendar = selectCalendar.clone() as Calendar
        wheelYearPicker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                wheelCalendar.set(Calendar.YEAR, data as Int)
            }
        })
        wheelMonthPicker.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            // Keeps the day but caps it at the new month's length. Example: day 31 and month 2 in
            // a non-leap year give day 28.
            override fun onItemSelected(picker: WheelPicker?, data: Any?, position: Int) {
                val day = wheelCalendar.get(Calendar.DAY_OF_MONTH)
                // Day 1 first, so changing the month cannot overflow into the next month before
                // the cap is applied.
                wheelCalendar.set(Calendar.DAY_OF_MONTH, 1)
                wheelCalendar.set(Calendar.MONTH, (data as Int) - 1)
                wheelCalendar.set(Calendar.DAY_OF_MONTH, minOf(day, wheelCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
            }
        })
        // Confirm makes the wheel's Calendar the new selectCalendar, and moves the calendar
        // dialog's view to it if that view exists.
        MaterialDialog(this).customView(view = view, scrollable = true).title(text = "日期").positiveButton(text = "确定") { materialDialog ->
            selectCalendar = wheelCalendar
            val year = selectCalendar.get(Calendar.YEAR)
            val month = selectCalendar.get(Calendar.MONTH) + 1
            val day = selectCalendar.get(Calendar.DAY_OF_MONTH)
            if (calendarView != null) {
                calendarView!!.scrollToCalendar(year, month, day, true)
            }
        }.negativeButton(text = "取消").cancelOnTouchOutside(false).cancelable(false).show()
    }

    private lateinit var keyboardHeightProvider: KeyboardHeightProvider
    /**
     * A Matisse result sends the first chosen URI to cropping, a crop result inserts the image,
     * and a crop error is reported. Other result codes, such as a cancel, do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
                val result: List<Uri>? = Matisse.obtainResult(data)
                // An empty or missing selection only shows an error toast.
                if (result != null && result.size > 0) {
                    result[0]?.let { path ->
                        startCrop(path)
                    } ?: toast("出错")
                } else {
                    toast("出错")
                }
                return
            } else if (requestCode == UCrop.REQUEST_CROP) {
                addImage(data!!)
            }
        }
        // A crop error is checked after the OK branch, so it is handled whichever request produced
        // it.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data!!)
        }
    }

    /**
     * Crops to a PNG at full quality, with a free crop frame and a result of at most 1280 by 1280.
     */
    private fun startCrop(uri: Uri) {
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        options.setCompressionQuality(100)
        options.setHideBottomControls(false)
        options.setFreeStyleCropEnabled(true)
        // The file name carries the current time in milliseconds, so each crop writes a new file
        // in the app's img directory.
        UCrop.of(uri, Uri.fromFile(File(StorageUtils.getDirPath(this, "img"), "img_" + Calendar.getInstance().timeInMillis + ".png")))
                .useSourceImageAspectRatio()
                .withMaxResultSize(1280, 1280)
                .withOptions(options)
                .start(this)
    }

    /**
     * NOTE_ID is the extra that initData reads.
     */
    companion object {
        const val NOTE_ID = "noteId"

        /**
         * No id, so initData sees -1 and starts a new note.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddNote2Activity::class.java)
            context.startActivity(intent)
        }

        /**
         * Opens the stored note with this id for editing.
         */
        fun start(context: Context, noteId: Long) {
            val intent = Intent(context, AddNote2Activity::class.java)
            val bundle = Bundle()
            bundle.putLong(NOTE_ID, noteId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Shown by saveNoteAndLeave and dismissed by the save pipeline once a leave save is done.
     */
    var loading: BasePopupView? = null

    private fun initTopBar() {
        findViewById<View>(R.id.tv_date).setOnClickListener { showDateChooseDialog() }
    }


    /**
     * The request code for the Matisse picker, matched in onActivityResult.
     */
    private val requestMode = 10001

    /**
     * Opens a picker for one JPEG, PNG or GIF, with camera capture saved through the app's
     * fileProvider authority. The result arrives in onActivityResult under requestMode.
     */
    private fun callGallery() {
        if (isKeyboardShowing) {
            KeyBoardUtils.hideInputMethod(this@AddNote2Activity)
        }
        Matisse.from(this@AddNote2Activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .theme(com.zhihu.matisse.R.style.Matisse_Dracula)
                .imageEngine(Glide4Engine())
                .capture(true)
                .captureStrategy(
                        CaptureStrategy(true, applicationInfo.packageName + ".fileProvider"))
                .forResult(requestMode)
    }

    /**
     * Shows UCrop's error message, or a generic text when UCrop gives no error.
     */
    private fun handleCropError(result: Intent) {
        val cropError = UCrop.getError(result)
        if (cropError != null) {
            toast(cropError.message, Toast.LENGTH_LONG)

        } else {
            toast("未知错误", Toast.LENGTH_LONG)

        }
    }

    /**
     * Written only by the floatBtnUtil visibility callback.
     */
    private var isKeyboardShowing = false
    private var floatBtnUtil: FloatBtnUtil? = null
    /**
     * Toggles the style panel. If the keyboard is up, it hides the keyboard and sets
     * isOnlyHideInput, so the keyboard-closed callback does not set to GONE the panel shown below.
     */
    private fun showSetTextStyleView() {
        if (flAction!!.visibility == View.VISIBLE) {
            flAction!!.visibility = View.GONE
            return
        }
        if (isKeyboardShowing) {
            KeyBoardUtils.hideInputMethod(this@AddNote2Activity)
            isOnlyHideInput = true
        }
        flAction!!.visibility = View.VISIBLE
    }

    /**
     * Makes a new focused row with empty content and the caret at 0. Its style is a clone of the
     * focused row's style, so later style changes to one row do not reach the other.
     */
    private fun getNoteItem(type: Int): NoteItem {
        val newNoteItem = NoteItem()
        newNoteItem.type = type
        newNoteItem.isFocurs = true
        newNoteItem.focursPosition = 0
        newNoteItem.content = ""
        try {
            // If cNoteItem is null or clone throws, the exception is printed and the row keeps the
            // noteStyle NoteItem() gave it.
            newNoteItem.noteStyle = cNoteItem!!.noteStyle.clone() as NoteStyle
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return newNoteItem
    }

    /**
     * Back closes one layer per press: first the keyboard, then the style panel, and only then
     * starts save-and-leave. The screen finishes later, from the save pipeline. Other keys go to
     * the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
               if (isKeyboardShowing) {
                    KeyBoardUtils.hideInputMethod(this@AddNote2Activity)
                    return true
                }
                if (flAction!!.visibility == View.VISIBLE) {
                    flAction!!.visibility = View.GONE
                    return true
                }
                if (isKeyboardShowing) {
                    KeyBoardUtils.hideInputMethod(this@AddNote2Activity)
                    return true
                }
                saveNoteAndLeave()
                return true
            }
            else -> {}
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Hides the keyboard, shows a loading popup, and pushes true so the pipeline saves and then
     * finishes.
     */
    private fun saveNoteAndLeave() {
        if (isKeyboardShowing) {
            KeyBoardUtils.hideInputMethod(this@AddNote2Activity)
        }
        loading = XPopup.Builder(this)
                .asLoading("保存中...").show()
        savePublishSubject.onNext(true)
    }

    private lateinit var savePublishSubject: PublishSubject<Boolean>
    /**
     * Writes the note's header, then rewrites all of its rows. content is the first non-empty text
     * row and imgUrl the first non-empty image path. When both are empty, it returns before any
     * database write. Example: [text "", image "/a.png", text "hi", empty] gives content "hi", url
     * "/a.png" and positions 0, 1 and 2.
     */
    private fun save() {
        val note: Note2
        // An edit reloads the stored note; a new note starts with status 0.
        if (isEdit) {
            note = DBManager.getInstance().findNote2ById(noteId)
        } else {
            note = Note2()
            note.status = 0
        }
        // The creation date is taken from `currentCalendar`.
        note.createDate = StringUtil.converToString(currentCalendar.time)
        note.updateDate = StringUtil.converToString(Date())
        var content = ""
        var url = ""
        // Only the first match of each kind is kept, because each field is filled only while it is
        // still empty.
        for (obj in items) {
            if (obj is NoteItem) {
                var item = obj
                if (item.type == 0 && !TextUtils.isEmpty(item.content) && TextUtils.isEmpty(content)) {
                    content = item.content
                }
                if (item.type == 1 && !TextUtils.isEmpty(item.content) && TextUtils.isEmpty(url)) {
                    url = item.content
                }
            }
        }
        // A note with no text and no image is not written; a new note stays unsaved.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(url)) {
            return
        }
        note.content = content
        note.imgUrl = url
        // On edit, the stored rows are deleted and all current rows are inserted again below. A
        // new note is inserted once, and isEdit and noteId change so that later timer saves update
        // it.
        if (isEdit) {
            DBManager.getInstance().updateNote2(note)
            DBManager.getInstance().deleteNoteItemByNoteId(noteId)
        } else {
            isEdit = true
            noteId = DBManager.getInstance().insertNote2(note)
            EventBus.getDefault().post(EventSizeChange(2))
        }
        // The placeholder is skipped, so it takes no position; the rows keep their index in
        // `items`, which starts at 0.
        for (i in items.indices) {
            if (items[i] is NoteItem) {
                var item = items[i] as NoteItem
                item.noteId = noteId
                item.styles = JSON.toJSONString(item.noteStyle)
                // The list index becomes the stored position, which sets the row order the next
                // time the note is loaded.
                item.position = i
                SystemClock.sleep(1)
                DBManager.getInstance().insertNoteItem(item)
            }
        }
    }


    /**
     * Stops the save pipeline, closes the keyboard height provider and removes the float view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCompositeDisposable?.let {
            if (it.isDisposed.not()) {
                it.dispose()
            }
        }
        keyboardHeightProvider.close()
        if (floatBtnUtil != null) {
            floatBtnUtil!!.clearFloatView()
            floatBtnUtil = null
        }
    }

    private fun showSoftBoard(view: View?) {
        view?.let {
            KeyBoardUtils.showInputMethod(view)
        }
    }

    /**
     * Matches the panel's height to the keyboard so the layout stays the same when switching
     * between them. A height of 0 is ignored, so the panel keeps the last keyboard height.
     */
    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        if (height != 0) {
            val params = flAction!!.layoutParams
            params.height = height
            flAction!!.layoutParams = params
        }
    }

    /**
     * Registers for keyboard height and starts autosave: the first save runs after 10 s and then
     * every 10 s on the main thread, each pushing false.
     */
    override fun onResume() {
        super.onResume()
        keyboardHeightProvider.setKeyboardHeightObserver(this)
        clockCompositeDisposable = CompositeDisposable()
        Observable.interval(10 * 1000L, 10 * 1000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                clockCompositeDisposable!!.add(d)
            }

            override fun onNext(aLong: Long) {
                savePublishSubject.onNext(false)
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })

    }

    /**
     * Stops autosave and keyboard height updates. A panel left INVISIBLE for the keyboard becomes
     * GONE.
     */
    override fun onPause() {
        super.onPause()

        clockCompositeDisposable?.let {
            if (it.isDisposed.not()) {
                it.dispose()
                clockCompositeDisposable = null
            }
        }
        keyboardHeightProvider.setKeyboardHeightObserver(null)
        if (flAction!!.visibility == View.INVISIBLE) {
            flAction!!.visibility = View.GONE
        }
    }
}
