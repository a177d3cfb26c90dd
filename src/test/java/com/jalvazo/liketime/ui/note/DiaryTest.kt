/*
 * Covers the block diary on the Memo tab's page 2, and the older diary opened from the main
 * screen's menu. Through MemoTab, the IO scheduler runs work on the calling thread, so rows
 * written by the editors can be read right after a screen finishes. resetRx undoes this after each
 * test. The helpers type into a list row's EditText and choose an overflow item on the detail by
 * calling the popup's listener directly. Lists that refresh later are checked by polling with
 * waitFor.
 */
package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alibaba.fastjson.JSON
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.NoteStyle
import com.jalvazo.liketime.ui.dialy.AddNoteActivity
import com.jalvazo.liketime.ui.dialy.NoteDetailActivity
import com.jalvazo.liketime.ui.dialy.NoteListActivity
import com.jalvazo.liketime.ui.note.MemoTab.next
import com.jalvazo.liketime.ui.note.MemoTab.row
import com.jalvazo.parent.Tabs
import com.jalvazo.parent.Tabs.waitFor
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.jalvazo.parent.NonGrayChannel
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class DiaryTest {

    /**
     * Clears the IO scheduler handler that MemoTab installs, so later tests start with the default
     * Rx schedulers.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * row() lays the list out first, so the view holder at `position` exists before its EditText
     * is focused and filled.
     */
    private fun type(list: RecyclerView, position: Int, text: String) {
        val edit = row(list, position).findViewById<EditText>(R.id.tv_edit)
        edit.requestFocus()
        edit.setText(text)
    }

    /**
     * Calls the popup's listener with the item directly, without tapping the popup.
     */
    private fun more(detail: Activity, item: Int) {
        detail.findViewById<View>(R.id.rightImage).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    @Test
    @Config(shadows = [NonGrayChannel::class])
    fun diaryWithTwoTextsAndAnImageIsReadBackEditedAndDeleted() {
        // Page 2 of the Memo tab's pager is the diary list.
        val tab = MemoTab.open(2)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        tab.findViewById<View>(R.id.fab_add).performClick()
        val add = next(tab, AddNote2Activity::class.java)
        val list = add.findViewById<RecyclerView>(R.id.rv_add_note)
        type(list, 0, "早上跑步")
        // Bold is toggled while row 0 has focus, and the test later reads it back as bold=1 in
        // that row's styles.
        add.findViewById<View>(R.id.iv_action_bold).performClick()

        // The picked photo goes through the crop screen and comes back as an image row.
        Tabs.pickPhoto(add, add.findViewById(R.id.iv_action_insert_image))
        // After the image row at position 1, the next text row is at position 2.
        type(list, 2, "晚上读书")

        // The back key is what saves the diary and finishes the editor.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitFor { add.isFinishing }

        // Page 1 with 20 per page. single() fails unless exactly one diary was saved.
        val note = DBManager.getInstance().getNotes2(1, 20).single()
        assertEquals("早上跑步", note.content)
        val items = DBManager.getInstance().getNoteItems(note.id)
        // The item types in order are text, image, text, with 0 for text and 1 for the image.
        assertEquals(listOf(0, 1, 0), items.map { it.type })
        assertEquals(1, JSON.parseObject(items[0].styles, NoteStyle::class.java).bold)

        // The diary list shows it; its detail shows the date header and the three rows.
        val diary = tab.findViewById<RecyclerView>(R.id.rv_note)
        // The saved diary sits at position 1 of the list, so the list holds two items once it has
        // refreshed.
        waitFor { diary.adapter!!.itemCount == 2 }
        row(diary, 1).findViewById<View>(R.id.ll_main_container).performClick()
        val detail = next(tab, Note2DetailActivity::class.java)
        val rows = detail.findViewById<RecyclerView>(R.id.rv_note_detail)
        assertEquals(4, rows.adapter!!.itemCount)
        assertEquals("早上跑步", row(rows, 1).findViewById<EditText>(R.id.tv_edit).text.toString())
        assertEquals("晚上读书", row(rows, 3).findViewById<EditText>(R.id.tv_edit).text.toString())


        // The detail's ⋮ 编辑 reopens the editor; back saves the change.
        more(detail, R.id.action_edit)
        val edit = next(detail, AddNote2Activity::class.java)
        type(edit.findViewById(R.id.rv_add_note), 0, "早上跑步五公里")
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitFor { edit.isFinishing }
        assertEquals("早上跑步五公里", DBManager.getInstance().getNotes2(1, 20).single().content)
        // The edit changes only the text, so the three items keep their types and order and none
        // is duplicated.
        assertEquals(listOf(0, 1, 0), DBManager.getInstance().getNoteItems(note.id).map { it.type })

        // Its ⋮ 删除 deletes it, and the list follows.
        waitFor { diary.adapter!!.itemCount == 2 }
        row(diary, 1).findViewById<View>(R.id.ll_main_container).performClick()
        val again = next(tab, Note2DetailActivity::class.java)
        more(again, R.id.action_delete)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(again.isFinishing)
        assertEquals(0, DBManager.getInstance().getNotes2(1, 20).size)
        waitFor { diary.adapter!!.itemCount == 0 }
    }

    @Test
    fun oldDiaryRefusesAnEmptyNoteThenSavesAndShowsOne() {
        // The Time tab's ⋮ menu (overview page) opens the old diary.
        val main = MemoTab.main()
        main.findViewById<View>(R.id.ll_top_tool_bar_right).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called with the old diary item, without tapping the popup.
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.item_daily_note))
        val list = next(main, NoteListActivity::class.java)
        list.findViewById<View>(R.id.iv_add_note).performClick()
        val add = next(list, AddNoteActivity::class.java)
        // Saving with both fields empty only shows the toast, and the screen stays open.
        add.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("内容不能为空~", MemoTab.toast())
        add.findViewById<EditText>(R.id.et_title).setText("周末")
        add.findViewById<EditText>(R.id.et_content).setText("去公园散步")
        add.findViewById<View>(R.id.tv_save).performClick()
        waitFor { add.isFinishing }

        // The old diary writes to the note table through noteDao, apart from the notes read by
        // getNotes2.
        assertEquals(listOf("周末"), DBManager.getInstance().daoSession.noteDao.loadAll().map { it.title })
        val notes = list.findViewById<RecyclerView>(R.id.rv_note)
        waitFor { notes.adapter!!.itemCount == 1 }
        // In this list the row's click target is cv_container.
        row(notes, 0).findViewById<View>(R.id.cv_container).performClick()
        val detail = next(list, NoteDetailActivity::class.java)
        assertEquals("去公园散步", detail.findViewById<EditText>(R.id.et_content).text.toString())
    }
}
