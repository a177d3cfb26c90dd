/*
 * Shows one saved note as a scrollable list and offers delete, edit and share from a popup menu in
 * the title bar. onCreate builds a MultiTypeAdapter over one shared Items list, then initData
 * fills that list from DBManager, and initTopBar wires up the title bar. The menu leads to
 * showDeleteDialog, to AddNote2Activity, or to share, which captures the RecyclerView as a JPEG
 * image. The Items list is the state every step changes in place, so each change is followed by
 * notifyDataSetChanged.
 */
package com.jalvazo.liketime.ui.note

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSON
import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.NoteFooter
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Note2
import com.jalvazo.liketime.domain.NoteItem
import com.jalvazo.liketime.domain.NoteStyle
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.provider.NoteEditImageProvider
import com.jalvazo.liketime.provider.NoteEditTextProvider
import com.jalvazo.liketime.provider.NoteFooterProvider
import com.jalvazo.liketime.provider.NoteHeaderProvider
import com.jalvazo.liketime.utils.UiHandler
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus

class Note2DetailActivity : BaseFragmentActivity() {
    private lateinit var reNoteDetail: RecyclerView
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    /**
     * Starts at 0, then initData replaces it with the intent extra, or with -1 when the extra is
     * absent.
     */
    private var noteId: Long = 0
    private var note: Note2? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var items: Items

    companion object {
        const val NOTE_ID = "noteId"
        /**
         * Puts noteId into the extras under NOTE_ID, which is the key initData reads back.
         */
        fun start(context: Context, noteId: Long) {
            val intent = Intent(context, Note2DetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong(NOTE_ID, noteId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note2_detail)
        setTitle("随记")
        reNoteDetail = findViewById<RecyclerView>(R.id.rv_note_detail)
        linearLayoutManager = LinearLayoutManager(this)
        reNoteDetail.layoutManager = linearLayoutManager

        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        // String entries are drawn as the header; initData adds the note's createDate as the first
        // entry.
        multiTypeAdapter.register(String::class.java, NoteHeaderProvider(this))
        multiTypeAdapter.register(NoteFooter::class.java, NoteFooterProvider(this))
        multiTypeAdapter
            .register(NoteItem::class.java)
            .to(
                NoteEditTextProvider(this, false),
                NoteEditImageProvider(this)
            )
            .withClassLinker { position: Int, r: NoteItem ->
                if (r.type == 1) {
                    return@withClassLinker NoteEditImageProvider::class.java
                } else {
                    return@withClassLinker NoteEditTextProvider::class.java
                }
            }
        // The adapter keeps this same Items instance, so the later clear, add and removeAt calls
        // show up after a notify, with no need to assign the list again.
        multiTypeAdapter.items = items
        reNoteDetail.adapter = multiTypeAdapter
        multiTypeAdapter.notifyDataSetChanged()
        // Runs after the adapter is set up because initData calls notifyDataSetChanged on the
        // lateinit multiTypeAdapter.
        initData()
        initTopBar()

    }

    private fun initData() {
        noteId = intent.getLongExtra(NOTE_ID, -1)
        val items1 = DBManager.getInstance().getNoteItems(noteId)
        // The result is dereferenced with !! below, so an id with no stored note throws a
        // NullPointerException.
        note = DBManager.getInstance().findNote2ById(noteId)

        // The list is rebuilt from scratch: the date header comes first, then the rows in the
        // order getNoteItems returns them.
        items.clear()
        items.add(note!!.createDate);
        for (noteItem in items1) {
            // A non-empty styles string is parsed as JSON into a NoteStyle and attached to the
            // item; a null or empty string leaves noteStyle unset.
            if (!TextUtils.isEmpty(noteItem.styles)) {
                val noteStyle: NoteStyle =
                    JSON.parseObject(noteItem.styles, NoteStyle::class.java)
                noteItem.noteStyle = noteStyle
            }
            items.add(noteItem)
        }
        multiTypeAdapter.notifyDataSetChanged()
    }

    private fun showDeleteDialog() {
        MaterialDialog(this).title(text = "提示")
            .message(text = "确定要删除吗？")
            .positiveButton(text = "确定") {
                // After the delete, the two events tell EventBus subscribers that the notes
                // changed, and finish closes this now-empty screen.
                DBManager.getInstance().deleteNote2Logic(note)
                EventBus.getDefault().post(EventNoteChange())
                EventBus.getDefault().post(EventSizeChange(2))
                finish()
            }
            .negativeButton(text = "取消")
            .show()
    }

    private fun share() {
        // The footer is appended only so that it appears in the captured image, and the save
        // listener removes it again.
        items.add(NoteFooter())
        multiTypeAdapter.notifyDataSetChanged()
        val loadingPopupView = XPopup.Builder(this).asLoading("截图中...").show()
        // The 300 ms delay gives the RecyclerView time to lay out the new footer before it is
        // captured.
        UiHandler.postDelayed({
            ViewCapture
                .with(reNoteDetail)
                .asJPG()
                .setOnSaveResultListener { successOrFail, code, imageUri ->
                    if (successOrFail) {
                        val sendIntent = Intent(Intent.ACTION_SEND)
                        sendIntent.type = "image/jpeg"
                        sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        startActivity(Intent.createChooser(sendIntent, "分享到..."))
                    }
                    // Runs for both success and failure and drops the last entry, which is the
                    // footer appended above as long as nothing else was added in the meantime.
                    items.removeAt(items.size - 1)
                    multiTypeAdapter.notifyDataSetChanged()
                    loadingPopupView.dismiss()
                }
                .save()
        }, 300)

    }

    fun initTopBar() {
        val layoutParams: ViewGroup.MarginLayoutParams =
            findViewById<CommonTitleView>(R.id.title_bar)
                .layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar down by the status bar height so the bar is not drawn under it.
        layoutParams.topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setRightImage(R.mipmap.top_tool_bar_more_black)
        // The first lambda, for back, closes the activity; the second does nothing.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({ finish() }, { })
        findViewById<CommonTitleView>(R.id.title_bar).setRightImageClickListener {
            showPopupMenuDrawMore(
                it
            )
        }
    }

    private fun showPopupMenuDrawMore(view: View) {
        // 创建一个PopupMenu，在view下面显示
        val popupMenu = PopupMenu(this, view)
        // 从XML菜单文件加载菜单项
        popupMenu.inflate(R.menu.note_detail_menu)

        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            // 处理菜单项点击事件
            when (item.itemId) {
                R.id.action_delete -> {
                    // 处理删除操作
                    showDeleteDialog()
                }

                R.id.action_edit -> {
                    // Opens the editor for the same id and closes this screen, so stale content is
                    // not shown when the user comes back.
                    AddNote2Activity.start(this, noteId)
                    finish()
                }

                R.id.action_share -> {
                    // 处理分享操作
                    share()
                }
            }
            // Returning false reports the click as not consumed; the chosen action has already run
            // by this point.
            false
        }

        // 显示菜单
        popupMenu.show()
    }
}
