/*
 * Opens the record form for an existing record and offers its deletion. The form gets from 0, the
 * record's own year, month and day, and the record itself, in the same layout the add screen uses.
 * The title bar's right icon opens a popup menu. Its delete item leads to a confirmation dialog,
 * which deletes the row by recordId, calls notifyRecordChange, shows a toast and closes the
 * screen.
 */
package com.jalvazo.liketime.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.PopupMenu
import com.afollestad.materialdialogs.MaterialDialog
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment

/**
 * Edits the Record passed under "record" in the record form, or deletes it from the ⋮ menu.
 */
class EditRecordActivity : BaseFragmentActivity() {
    /**
     * Assigned at the start of onCreate, and read again when deletion is confirmed.
     */
    private lateinit var record: Record

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_record)
        // The non-null cast throws if the intent carries no record.
        record = intent.getSerializableExtra("record") as Record
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle("编辑记录")
        titleBar.setTitleColor(R.color.black)
        titleBar.setRightImage(R.mipmap.top_tool_bar_more_black)
        titleBar.setCLickListener({ finish() }, {})
        titleBar.setRightImageClickListener { v ->
            val menu = PopupMenu(this, v)
            menu.inflate(R.menu.menu_edit_record)
            menu.setOnMenuItemClickListener {
                if (it.itemId == R.id.item_delete) showDeleteDialog()
                // Every menu item is reported as handled, whether or not it is the delete item.
                true
            }
            menu.show()
        }
        // The form is added only on first creation, because a recreated activity gets it back from
        // the fragment manager.
        if (savedInstanceState == null) {
            val form = AddTimeRecordDialogFragment.newInstance(0, record.year, record.month, record.day, record)
            supportFragmentManager.beginTransaction().add(R.id.root_container, form).commit()
        }
    }

    private fun showDeleteDialog() {
        MaterialDialog(this)
            .title(text = "删除")
            .message(text = "确定删除这条记录吗？")
            .positiveButton(text = "确定") {
                // The record leaves the database before notifyRecordChange runs, and the screen
                // closes only after that. Choosing cancel leaves everything as it was.
                DBManager.getInstance().deleteRecord(record.recordId)
                AddTimeRecordDialogFragment.notifyRecordChange(this)
                toast("删除成功")
                finish()
            }
            .negativeButton(text = "取消")
            .show()
    }
}
