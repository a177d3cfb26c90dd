package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.ui.note.MemoTab.next
import com.jalvazo.liketime.ui.note.MemoTab.row
import com.jalvazo.liketime.ui.note.MemoTab.waitFor
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DiaryTest {

    private fun type(list: RecyclerView, position: Int, text: String) {
        val edit = row(list, position).findViewById<EditText>(R.id.tv_edit)
        edit.requestFocus()
        edit.setText(text)
    }

    @Test
    fun diaryWithTwoTextsAndAnImageIsReadBackInTheDetail() {
        val tab = MemoTab.open(2)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        tab.findViewById<View>(R.id.fab_add).performClick()
        val add = next(tab, AddNote2Activity::class.java)
        val list = add.findViewById<RecyclerView>(R.id.rv_add_note)
        type(list, 0, "早上跑步")

        // The picked photo goes through the crop screen and comes back as an image row.
        val photo = File(add.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        add.findViewById<View>(R.id.iv_action_insert_image).performClick()
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, arrayListOf(Uri.fromFile(photo))))
        val cropIntent = shadowOf(add).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
        val bar = (crop.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as LinearLayout
        ((bar.getChildAt(1) as LinearLayout).getChildAt(1) as Button).performClick()
        shadowOf(add).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        type(list, 2, "晚上读书")

        add.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        waitFor { add.isFinishing }

        val note = DBManager.getInstance().getNotes2(1, 20).single()
        assertEquals("早上跑步", note.content)
        assertEquals(listOf(0, 1, 0), DBManager.getInstance().getNoteItems(note.id).map { it.type })

        // The diary list shows it; its detail shows the date header and the three rows.
        val diary = tab.findViewById<RecyclerView>(R.id.rv_note)
        waitFor { diary.adapter!!.itemCount == 2 }
        row(diary, 1).findViewById<View>(R.id.ll_main_container).performClick()
        val detail = next(tab, Note2DetailActivity::class.java)
        val rows = detail.findViewById<RecyclerView>(R.id.rv_note_detail)
        assertEquals(4, rows.adapter!!.itemCount)
        assertEquals("早上跑步", row(rows, 1).findViewById<EditText>(R.id.tv_edit).text.toString())
        assertEquals("晚上读书", row(rows, 3).findViewById<EditText>(R.id.tv_edit).text.toString())
    }

    @Test
    fun oldDiaryRefusesAnEmptyNoteThenSavesAndShowsOne() {
        MemoTab.start()
        val list = Robolectric.buildActivity(com.jalvazo.liketime.ui.dialy.NoteListActivity::class.java).setup().visible().get()
        list.findViewById<View>(R.id.iv_add_note).performClick()
        val add = next(list, com.jalvazo.liketime.ui.dialy.AddNoteActivity::class.java)
        add.findViewById<View>(R.id.tv_save).performClick()
        assertEquals("内容不能为空~", MemoTab.toast())
        add.findViewById<EditText>(R.id.et_title).setText("周末")
        add.findViewById<EditText>(R.id.et_content).setText("去公园散步")
        add.findViewById<View>(R.id.tv_save).performClick()
        waitFor { add.isFinishing }

        assertEquals(listOf("周末"), DBManager.getInstance().daoSession.noteDao.loadAll().map { it.title })
        val notes = list.findViewById<RecyclerView>(R.id.rv_note)
        waitFor { notes.adapter!!.itemCount == 1 }
        row(notes, 0).findViewById<View>(R.id.cv_container).performClick()
        val detail = next(list, com.jalvazo.liketime.ui.dialy.NoteDetailActivity::class.java)
        assertEquals("去公园散步", detail.findViewById<EditText>(R.id.et_content).text.toString())
    }
}
