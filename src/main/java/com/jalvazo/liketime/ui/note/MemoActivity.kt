/*
 * Loads the memo named by the id extra into an EditText and a list of MemoItems, parsing each
 * item's style JSON into noteStyle. New drawings arrive through onActivityResult, and removed
 * items wait in deletedItems. save runs on back: it writes the memo row, deletes removed items,
 * and stores every remaining item with its list position and style JSON. It then posts
 * EventMemoChange and starts MemoAppWidgetService for this memo's id. The image provider's delete
 * callback, the draw result and save all work on the same items list.
 */
package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.text.Html
import android.text.SpannableString
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.DrawDataBean
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Memo
import com.jalvazo.liketime.domain.MemoItem
import com.jalvazo.liketime.domain.NoteStyle
import com.jalvazo.liketime.event.EventMemoChange
import com.jalvazo.liketime.provider.MemoEditImageProvider
import com.jalvazo.liketime.service.MemoAppWidgetService
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Edits one Memo: its text (stored as HTML) and its image items (MemoItem, type 2 for a drawing
 * made in DrawActivity). Leaving saves it, tells the memo list and redraws the widgets bound to it.
 */
class MemoActivity : BaseFragmentActivity() {
    /**
     * Null while a new memo is being written, until the first save assigns the stored one.
     */
    private var memo: Memo? = null
    private lateinit var etContent: EditText
    private val items = Items()
    /**
     * Items removed from the list at once but deleted from the database only when the memo is
     * saved.
     */
    private val deletedItems = ArrayList<MemoItem>()
    private lateinit var adapter: MultiTypeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_memo)
        etContent = findViewById(R.id.et_content)
        val rvItems = findViewById<RecyclerView>(R.id.rv_memo_items)
        rvItems.layoutManager = LinearLayoutManager(this)
        adapter = MultiTypeAdapter(items)
        val imageProvider = MemoEditImageProvider(this)
        imageProvider.setOnOperationListener(object : MemoEditImageProvider.OnOperationListener {
            override fun onDelete(positoin: Int) {
                deletedItems.add(items.removeAt(positoin) as MemoItem)
                adapter.notifyDataSetChanged()
            }

            override fun onFocurs(positoin: Int) {}
        })
        // MemoItem is the only registered type, so items holds only MemoItems, and the casts
        // elsewhere in this class rely on that.
        adapter.register(MemoItem::class.java, imageProvider)
        rvItems.adapter = adapter

        val memoId = intent.getLongExtra(MEMO, -1L)
        memo = if (memoId != -1L) DBManager.getInstance().findMemoById(memoId) else null
        memo?.let {
            // Html.toHtml in save wraps the text in paragraph tags, and fromHtml turns them back
            // with trailing newlines. Without trimEnd, each save and reopen would add blank lines.
            if (!TextUtils.isEmpty(it.mContent)) etContent.setText(Html.fromHtml(it.mContent).toString().trimEnd())
            for (item in DBManager.getInstance().getMemoItems(it.id)) {
                // A null parse result becomes a default NoteStyle, so noteStyle is set before save
                // serialises it.
                item.noteStyle = JSON.parseObject(item.styles, NoteStyle::class.java) ?: NoteStyle()
                items.add(item)
            }
        }
        findViewById<android.view.View>(R.id.iv_draw).setOnClickListener {
            // The drawing comes back through the static DrawDataBean.imagePath, not through the
            // result intent.
            DrawActivity.startForResult(this, REQUEST_DRAW, null)
        }
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle("便签")
        titleBar.setTitleColor(R.color.black)
        titleBar.setCLickListener({ onBackPressed() }, { })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DRAW && resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(DrawDataBean.imagePath)) {
            val options = BitmapFactory.Options()
            // Only the image size is read and no bitmap is allocated. An unreadable file leaves
            // outWidth and outHeight at -1, which the max calls raise to 1.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(DrawDataBean.imagePath, options)
            val item = MemoItem()
            item.type = 2
            item.content = DrawDataBean.imagePath
            item.noteStyle = NoteStyle()
            item.noteStyle.width = Math.max(options.outWidth, 1)
            item.noteStyle.height = Math.max(options.outHeight, 1)
            items.add(item)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The memo is saved before super carries on with the default back handling.
     */
    override fun onBackPressedSupport() {
        save()
        super.onBackPressedSupport()
    }

    /** A new memo with no text and no image is not stored. */
    private fun save() {
        val text = etContent.text.toString()
        // A memo that already exists is saved even when it has been emptied, and text made only of
        // whitespace counts as empty.
        if (memo == null && TextUtils.isEmpty(text.trim()) && items.isEmpty()) return
        val memo = this.memo ?: Memo()
        // The text goes through a plain SpannableString, so the stored HTML carries no styling.
        // The cursor position is set to the end of the text.
        memo.mContent = Html.toHtml(SpannableString(text))
        memo.mCursorPosition = text.length
        // The first item's content, its image path, becomes mWallId, or an empty string when there
        // are no items.
        memo.mWallId = items.firstOrNull()?.let { (it as MemoItem).content } ?: ""
        // A null id means the memo was never stored. The item loop below reads memo.id, so the
        // insert must fill it in.
        if (memo.id == null) {
            DBManager.getInstance().insertMemo(memo)
        } else {
            // The update time, milliseconds as a string, is set only when an existing row is
            // updated.
            memo.mUpdatedTime = System.currentTimeMillis().toString()
            DBManager.getInstance().daoSession.memoDao.update(memo)
        }
        // Keeping the stored memo makes a later save update this row instead of inserting another
        // one.
        this.memo = memo
        for (item in deletedItems) DBManager.getInstance().deleteMemoItem(item.id)
        for (i in items.indices) {
            val item = items[i] as MemoItem
            item.memoId = memo.id
            // position follows the current list order, so the order survives the deletions made on
            // screen.
            item.position = i
            item.styles = JSON.toJSONString(item.noteStyle)
            SystemClock.sleep(1)
            DBManager.getInstance().insertMemoItem(item)
        }
        EventBus.getDefault().post(EventMemoChange())
        // The saved memo's id is passed under "memoId".
        startService(Intent(this, MemoAppWidgetService::class.java)
            .setAction(MemoAppWidgetService.ACTION_UPDATE).putExtra("memoId", memo.id))
    }

    companion object {
        /** The extra the widget's tap intent carries too. */
        private const val MEMO = "memo"
        /**
         * Lets onActivityResult tell the drawing result apart from any other.
         */
        private const val REQUEST_DRAW = 101

        /** memoId -1 starts a new memo. */
        fun start(context: Context, memoId: Long) {
            val intent = Intent(context, MemoActivity::class.java)
            intent.putExtra(MEMO, memoId)
            // Starting an activity from a context that isn't an Activity, such as a widget or a
            // service, needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
