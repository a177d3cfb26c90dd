package com.jalvazo.liketime.ui.note

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.CalendarContract
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.getCustomView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.ui.note.MemoTab.next
import com.jalvazo.liketime.ui.note.MemoTab.row
import com.jalvazo.parent.Tabs.waitFor
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.jalvazo.parent.NonGrayChannel
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NonGrayChannel::class])
class TodoTest {

    /**
     * Clears the inline IO scheduler set by MemoTab, so the next test starts with the default Rx
     * schedulers.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** The system calendar the reminders go to: keeps the inserted rows and hands out their ids. */
    class Calendars : ContentProvider() {
        // Each insert adds a pair: the URI's first path segment (such as "events") and a copy of
        // the values.
        val rows = mutableListOf<Pair<String, ContentValues>>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += uri.pathSegments[0] to ContentValues(values)
            // Gives the new row an id equal to the count so far, so the first insert gets 1. The
            // query part of the URI is dropped first.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size.toLong())
        }
        // Queries find nothing, and updates and deletes affect no rows.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    /**
     * Returns the most recently shown dialog, cast to MaterialDialog. It fails if that dialog is
     * of another type.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** The todo tab with a new group made through its 创建清单 row; the rows are 今天, 明天, the group, 创建清单. */
    private fun tabWithGroup(): Pair<AppCompatActivity, RecyclerView> {
        val tab = MemoTab.open(1)
        val groups = tab.findViewById<RecyclerView>(R.id.rv_todo_record)
        // With no group yet, position 2 is the create row.
        waitFor { groups.adapter!!.itemCount == 3 }
        row(groups, 2).findViewById<View>(R.id.ll_main_container).performClick()
        dialog().getCustomView().findViewById<EditText>(R.id.et_add_group).setText("学习")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // The new group takes position 2, and the create row moves to position 3.
        waitFor { groups.adapter!!.itemCount == 4 }
        return tab to groups
    }

    /** The tab and the new group's list. */
    private fun groupList(): Pair<AppCompatActivity, TodoListActivity> {
        val (tab, groups) = tabWithGroup()
        row(groups, 2).findViewById<View>(R.id.ll_main_container).performClick()
        return tab to next(tab, TodoListActivity::class.java)
    }

    private fun add(list: Activity, text: String, repeat: Boolean = false) {
        list.findViewById<View>(R.id.fab_add).performClick()
        list.findViewById<EditText>(R.id.et_add_todo).setText(text)
        if (repeat) {
            list.findViewById<View>(R.id.ll_repeat).performClick()
            dialog().getActionButton(WhichButton.POSITIVE).performClick()
        }
        list.findViewById<View>(R.id.iv_add_todo).performClick()
    }

    /** The row of a todo list showing text. */
    private fun todoRow(list: RecyclerView, text: String): View {
        // Polls until some row shows `text`, then returns the first one that does. Rows without
        // tv_todo_content give null and never match.
        waitFor { (0 until list.adapter!!.itemCount).any { rowText(list, it) == text } }
        return row(list, (0 until list.adapter!!.itemCount).first { rowText(list, it) == text })
    }

    private fun rowText(list: RecyclerView, i: Int) = row(list, i).findViewById<TextView>(R.id.tv_todo_content)?.text?.toString()

    private fun todo(text: String) = DBManager.getInstance().daoSession.memoTodo2Dao.loadAll().single { it.content == text }

    @Test
    fun todosOfAGroupCompleteToTheHistoryAndUndo() {
        val (tab, list) = groupList()
        // A blank entry is refused with the toast and not saved.
        add(list, " ")
        assertEquals("请输入待办内容", MemoTab.toast())
        // The keyboard's done key turns blank text down as the send icon does.
        list.findViewById<EditText>(R.id.et_add_todo).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertTrue(DBManager.getInstance().daoSession.memoTodo2Dao.loadAll().none { it.content.isBlank() })
        add(list, "背单词")
        add(list, "跑步")
        val rv = list.findViewById<RecyclerView>(R.id.rv_todo)
        todoRow(rv, "背单词").findViewById<CheckBox>(R.id.cb_complete).performClick()
        val id = todo("背单词").id
        assertEquals(1, DBManager.getInstance().getMemoTodoRecords2(id).size)

        shadowOf(tab).clickMenuItem(R.id.action_history)
        val history = next(tab, TodoRecordActivity::class.java).findViewById<RecyclerView>(R.id.rv_todo_record)
        assertEquals(listOf("背单词"), (0 until history.adapter!!.itemCount).mapNotNull { rowText(history, it) })

        // Unchecking it takes the day's record back.
        todoRow(rv, "背单词").findViewById<CheckBox>(R.id.cb_complete).performClick()
        assertEquals(0, DBManager.getInstance().getMemoTodoRecords2(id).size)
        // Unchecking removes that record and puts the status back to 0.
        assertEquals(0, todo("背单词").status)

        // Back on the tab, 隐藏已完成 leaves a done todo out of the group's count.
        todoRow(rv, "跑步").findViewById<CheckBox>(R.id.cb_complete).performClick()
        // Closes the list through onDestroy, so the tab refreshes its group counts.
        MemoTab.back(list)
        val groups = tab.findViewById<RecyclerView>(R.id.rv_todo_record)
        waitFor { row(groups, 2).findViewById<TextView>(R.id.tv_numbers).text.toString() == "2" }
        shadowOf(tab).clickMenuItem(R.id.action_hide_done)
        waitFor { row(groups, 2).findViewById<TextView>(R.id.tv_numbers).text.toString() == "1" }
    }

    @Test
    fun todayWithoutAGroupAsksForOneFirst() {
        val tab = MemoTab.open(1)
        val groups = tab.findViewById<RecyclerView>(R.id.rv_todo_record)
        waitFor { groups.adapter!!.itemCount == 3 }
        // Row 0 needs a group to exist, so with none it only shows the toast.
        row(groups, 0).findViewById<View>(R.id.ll_main_container).performClick()
        assertEquals("你还没有待办清单，请先创建一个清单。", MemoTab.toast())
        assertEquals(null, shadowOf(tab).nextStartedActivity)
    }

    @Test
    fun aRepeatingTodoDoneTodayComesBackTomorrow() {
        val (tab, list) = groupList()
        add(list, "喝水", repeat = true)
        assertEquals(1, todo("喝水").repeatType)
        todoRow(list.findViewById(R.id.rv_todo), "喝水").findViewById<CheckBox>(R.id.cb_complete).performClick()
        // The list is closed before row 1 on the tab is opened.
        list.finish()

        val groups = tab.findViewById<RecyclerView>(R.id.rv_todo_record)
        row(groups, 1).findViewById<View>(R.id.ll_main_container).performClick()
        val tomorrow = next(tab, TodoDayListActivity::class.java)
        assertEquals("明天", tomorrow.title.toString())
        assertFalse(todoRow(tomorrow.findViewById(R.id.rv_todo), "喝水").findViewById<CheckBox>(R.id.cb_complete).isChecked)
        val day = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        assertEquals(listOf(0), DBManager.getInstance().getMemoTodos2(tomorrow, day, false).map { it.status })
    }

    @Test
    fun detailSetsAReminderAndTheTimerSavesMinutes() {
        val (_, list) = groupList()
        add(list, "背单词")
        val rv = list.findViewById<RecyclerView>(R.id.rv_todo)
        todoRow(rv, "背单词").findViewById<View>(R.id.ll_content_view).performClick()
        val detail = next(list, TodoDetailActivity::class.java)
        // An empty content blocks back with the toast, and the detail stays open.
        detail.findViewById<EditText>(R.id.et_content).setText("")
        detail.onBackPressed()
        assertEquals("请输入待办内容", MemoTab.toast())
        assertFalse(detail.isFinishing)
        detail.findViewById<EditText>(R.id.et_content).setText("背50个单词")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The provider is registered before the reminder is set, so the event insert reaches it.
        val calendar = Robolectric.setupContentProvider(Calendars::class.java, CalendarContract.AUTHORITY)
        detail.findViewById<View>(R.id.ll_remind).performClick()
        // Accepting the reminder dialog's default sets the start time to 09:00 and stores a
        // reminder.
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        detail.onBackPressed()
        assertTrue(detail.isFinishing)
        val todo = todo("背50个单词")
        assertEquals("09:00", todo.areaStartTime)
        assertNotNull(DBManager.getInstance().getReminder(todo.id, 0))
        assertEquals(listOf("背50个单词"), calendar.rows.filter { it.first == "events" }.map { it.second.getAsString(CalendarContract.Events.TITLE) })

        // A swipe to the right opens the todo's timer.
        swipe(rv, "背50个单词", 100f, 100f)
        val timer = next(list, Timing2Activity::class.java)
        val pm = PreferenceManager(timer)
        assertEquals(todo.id, pm.timingInvestId)
        // timingTime is moved two minutes back, so confirming saves a record of 2 minutes and
        // resets timingInvestId to -1.
        pm.timingTime = pm.timingTime - 2 * 60 * 1000   // two minutes on
        timer.findViewById<View>(R.id.iv_ok).performClick()
        assertEquals(-1L, pm.timingInvestId)
        val records = DBManager.getInstance().getMemoTodoRecords2(1, 20)
        assertEquals(listOf(2), records.map { it.minites })

        // A swipe to the left asks before deleting; back doesn't leave the todo half removed.
        swipe(rv, "背50个单词", 1000f, -100f)
        dialog().onBackPressed()
        // Back on the confirm dialog leaves it showing, and only the positive button deletes.
        assertTrue(dialog().isShowing)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        assertTrue(DBManager.getInstance().daoSession.memoTodo2Dao.loadAll().none { it.content == "背50个单词" })
    }

    private fun swipe(rv: RecyclerView, text: String, from: Float, step: Float) {
        val item = todoRow(rv, text)
        val t = SystemClock.uptimeMillis()
        // item.top is relative to the RecyclerView, so the events hit the row's vertical middle.
        val y = item.top + item.height / 2f
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0))
        // Nine moves 10 ms apart, each `step` pixels further, then an up at the last point.
        for (x in 1..9) rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x * 10L, MotionEvent.ACTION_MOVE, from + x * step, y, 0))
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from + 9 * step, y, 0))
        // Two seconds of looper time let the swipe's animation and any screen it opens go through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun aLongPressOnAddSavesSpokenTodosOnTheTabAndInTheOpenLists() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (tab, groups) = tabWithGroup()
        tab.findViewById<View>(R.id.fab_add).performLongClick()
        MemoTab.say("买牛奶")
        val day = next(tab, TodoDayListActivity::class.java)
        todoRow(day.findViewById(R.id.rv_todo), "买牛奶")
        day.findViewById<View>(R.id.fab_add).performLongClick()
        MemoTab.say("买面包")
        todoRow(day.findViewById(R.id.rv_todo), "买面包")
        day.finish()

        row(groups, 2).findViewById<View>(R.id.ll_main_container).performClick()
        val list = next(tab, TodoListActivity::class.java)
        list.findViewById<View>(R.id.fab_add).performLongClick()
        MemoTab.say("背单词")
        todoRow(list.findViewById(R.id.rv_todo), "背单词")
        val groupId = DBManager.getInstance().daoSession.memoTodoGroupDao.loadAll().single().id
        assertEquals(listOf(groupId, groupId, groupId), listOf("买牛奶", "买面包", "背单词").map { todo(it).groupId })
    }

    /**
     * Looks only at positions 2 up to the one before the last. This skips the two fixed rows and
     * the trailing create row, and fails if no group has that name.
     */
    private fun groupRow(groups: RecyclerView, name: String) =
        row(groups, (2 until groups.adapter!!.itemCount - 1).first { row(groups, it).findViewById<TextView>(R.id.title).text.toString() == name })

    @Test
    fun groupsAreRenamedAndDeletedButNeverTheLast() {
        val (_, groups) = tabWithGroup()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        groupRow(groups, "学习").findViewById<View>(R.id.btn_delete).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // Deleting the only group is refused, even after confirming.
        assertEquals("只剩最后一个清单组啦，不能删除哦~", MemoTab.toast())

        groupRow(groups, "学习").findViewById<View>(R.id.btn_edit).performClick()
        dialog().getCustomView().findViewById<EditText>(R.id.et_add_group).setText("英语")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { row(groups, 2).findViewById<TextView>(R.id.title).text.toString() == "英语" }
        // With one group, position 3 is the create row.
        row(groups, 3).findViewById<View>(R.id.ll_main_container).performClick()
        dialog().getCustomView().findViewById<EditText>(R.id.et_add_group).setText("运动")
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { groups.adapter!!.itemCount == 5 }

        groupRow(groups, "英语").findViewById<View>(R.id.btn_delete).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        // Deleting 英语 now succeeds because 运动 remains.
        waitFor { groups.adapter!!.itemCount == 4 }
        assertEquals(listOf("运动"), DBManager.getInstance().daoSession.memoTodoGroupDao.loadAll().map { it.content })
    }

    @Test
    fun aDoneGroupIsArchivedAndRestored() {
        val (tab, groups) = tabWithGroup()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // Completing a group, once confirmed, sets its status to 1 and removes it from the tab.
        row(groups, 2).findViewById<View>(R.id.btn_complete).performClick()
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { groups.adapter!!.itemCount == 3 }
        assertEquals(listOf(1), DBManager.getInstance().daoSession.memoTodoGroupDao.loadAll().map { it.status })

        shadowOf(tab).clickMenuItem(R.id.action_complite_group)
        val archived = next(tab, TodoGroupManagerActivity::class.java).findViewById<RecyclerView>(R.id.rv_todo_record)
        waitFor { archived.adapter!!.itemCount == 1 }
        // In the archive, the same button restores the group. It returns to the tab with status 0
        // and leaves the archive.
        row(archived, 0).findViewById<View>(R.id.btn_complete).performClick()
        waitFor { groups.adapter!!.itemCount == 4 }
        assertEquals(0, archived.adapter!!.itemCount)
        assertEquals(listOf(0), DBManager.getInstance().daoSession.memoTodoGroupDao.loadAll().map { it.status })
    }
}
