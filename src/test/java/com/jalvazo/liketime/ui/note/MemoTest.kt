/*
 * Exercises the Memo tab's page 0, its drawing screen, its home-screen widget, voice input, and
 * the day widget fed by time records. Results that cross activities are passed on by hand. The
 * drawing's result is handed back to the memo screen with receiveResult. The services the app
 * starts are pulled from the shadow application and run with startCommand, after which widget
 * views are read through ShadowAppWidgetManager. resetRx clears the inline IO scheduler set by
 * MemoTab after each test.
 */
package com.jalvazo.liketime.ui.note

import android.Manifest
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.text.Html
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment
import com.jalvazo.liketime.service.DayAppWidgetService
import com.jalvazo.liketime.widget.DayAppWidgetProvider
import com.jalvazo.liketime.service.MemoAppWidgetService
import com.jalvazo.liketime.ui.note.MemoTab.next
import com.jalvazo.liketime.ui.note.MemoTab.row
import com.jalvazo.parent.Tabs.waitFor
import com.jalvazo.liketime.widget.MemoAppWidgetProvider
import com.rm.freedrawview.FreeDrawView
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.jalvazo.parent.NonGrayChannel
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MemoTest {

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * One stroke from (10,10) to (60,80), sent as down, move and up 10 ms apart. The drawing view
     * counts it as one undoable step.
     */
    private fun stroke(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60f, 80f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60f, 80f, 0))
    }

    @Test
    @Config(shadows = [NonGrayChannel::class])
    fun memoWithADrawingIsListedAndItsWidgetFollowsIt() {
        val tab = MemoTab.open(0)
        tab.findViewById<View>(R.id.fab_add).performClick()
        val memo = next(tab, MemoActivity::class.java)
        memo.findViewById<EditText>(R.id.et_content).setText("买牛奶")

        memo.findViewById<View>(R.id.iv_draw).performClick()
        // The drawing screen is started for a result, so its intent is taken from the for-result
        // queue and the same intent is used to deliver the result later.
        val drawIntent = shadowOf(memo).nextStartedActivityForResult.intent
        val draw = Robolectric.buildActivity(DrawActivity::class.java, drawIntent).setup().visible().get()
        draw.findViewById<View>(R.id.btn_complete).performClick()
        // Completing with no stroke only shows the toast, and the screen stays open.
        assertEquals("你还没有涂鸦呢", MemoTab.toast())
        stroke(draw.findViewById<FreeDrawView>(R.id.free_draw_view))
        assertEquals("1", draw.findViewById<TextView>(R.id.txt_undo_count).text.toString())
        draw.findViewById<View>(R.id.btn_complete).performClick()
        waitFor { draw.isFinishing }
        // Hands the drawing screen's result code and data back to the memo screen, as the system
        // would when it finishes.
        shadowOf(memo).receiveResult(drawIntent, shadowOf(draw).resultCode, shadowOf(draw).resultIntent)
        // Back saves the memo.
        memo.onBackPressed()

        val saved = DBManager.getInstance().daoSession.memoDao.loadAll().single()
        val items = DBManager.getInstance().getMemoItems(saved.id)
        // Type 2 is the drawing item. Its content is the image path, which is also stored as the
        // memo's mWallId, and the file must be non-empty.
        assertEquals(listOf(2), items.map { it.type })
        assertEquals(items[0].content, saved.mWallId)
        assertTrue(java.io.File(saved.mWallId).length() > 0)
        val memos = tab.findViewById<RecyclerView>(R.id.rv_memos)
        waitFor { memos.adapter!!.itemCount == 1 }

        // A new widget asks for a memo; the configure screen binds this one and draws it.
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Adds a widget of the memo provider and renders it with the 2x layout.
        val widgetId = widgets.createWidget(MemoAppWidgetProvider::class.java, R.layout.appwidget_provider2x)
        // While no memo is bound to the widget, its tip stays visible.
        assertEquals(View.VISIBLE, widgets.getViewFor(widgetId).findViewById<View>(R.id.tv_tip).visibility)
        val configure = Robolectric.buildActivity(MemoWidgetConfigure::class.java,
            Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().visible().get()
        val root = configure.findViewById<LinearLayout>(R.id.root_layout)
        // The configure screen's list is the last child of root_layout.
        val list = root.getChildAt(root.childCount - 1) as RecyclerView
        waitFor { list.adapter!!.itemCount == 1 }
        row(list, 0).findViewById<View>(R.id.hover).performClick()
        // Binding a memo sets RESULT_OK and redraws the widget with that memo's text.
        assertEquals(Activity.RESULT_OK, shadowOf(configure).resultCode)
        assertEquals("买牛奶", widgets.getViewFor(widgetId).findViewById<TextView>(R.id.tv_content).text.toString().trim())

        // Editing the memo redraws the widget bound to it.
        row(memos, 0).findViewById<View>(R.id.hover).performClick()
        val edit = next(tab, MemoActivity::class.java)
        edit.findViewById<EditText>(R.id.et_content).setText("买牛奶和面包")
        edit.onBackPressed()
        // Takes started services until the first one with the widget update action. Other services
        // may have been queued before it, and first() throws if none matches.
        val update = generateSequence { shadowOf(app).nextStartedService }.first { it.action == MemoAppWidgetService.ACTION_UPDATE }
        Robolectric.buildService(MemoAppWidgetService::class.java, update).create().startCommand(0, 1)
        assertEquals("买牛奶和面包", widgets.getViewFor(widgetId).findViewById<TextView>(R.id.tv_content).text.toString().trim())

        // The tab's search filters the memos.
        val search = tab.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("咖啡", false)
        waitFor { memos.adapter!!.itemCount == 0 }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.tv_empty_tip).visibility)
        (search.actionView as SearchView).setQuery("面包", false)
        waitFor { memos.adapter!!.itemCount == 1 }
    }

    @Test
    @Config(shadows = [NonGrayChannel::class])
    fun aLongPressOnAddSavesASpokenMemoOnceTheMicrophoneIsAllowed() {
        val tab = MemoTab.open(0)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // With the microphone permission denied, the long press asks for permission instead of
        // starting recognition.
        app.denyPermissions(Manifest.permission.RECORD_AUDIO)
        tab.findViewById<View>(R.id.fab_add).performLongClick()
        val asked = shadowOf(tab).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // The denial is delivered by hand as the permission result.
        tab.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        MemoTab.idle()
        // No recogniser exists after the denial.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer())

        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        tab.findViewById<View>(R.id.fab_add).performLongClick()
        MemoTab.say("买牛奶")
        // The memo content is stored as HTML, so it is parsed and trimmed before comparing it with
        // the spoken text.
        assertEquals("买牛奶", Html.fromHtml(DBManager.getInstance().daoSession.memoDao.loadAll().single().mContent).trim().toString())
        waitFor { tab.findViewById<RecyclerView>(R.id.rv_memos).adapter!!.itemCount == 1 }
    }

    @Test
    fun timeWidgetShowsTodaysTotalsAfterARecordIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(DayAppWidgetProvider::class.java, R.layout.appwidget_day)
        // Before any record exists, the widget title shows the no-records text.
        assertEquals("今日还没有记录", widgets.getViewFor(widgetId).findViewById<TextView>(R.id.tv_title).text.toString())

        val db = DBManager.getInstance()
        val typeId = db.insertRecordType(RecordType(-1, "阅读", 0, 0, "2", "0"))
        val today = Calendar.getInstance()
        db.insertRecord(Record().apply {
            // Calendar.MONTH is 0-based, so 1 is added, while the day is taken as it is.
            year = today[Calendar.YEAR]; month = today[Calendar.MONTH] + 1; day = today[Calendar.DAY_OF_MONTH]
            // 08:00 to 09:30 is 90 minutes, which the widget shows as 1小时30分钟 both in today's
            // total and in the type's line.
            this.typeId = typeId; startTime = "08:00"; endTime = "09:30"
        })
        // Only queues the widget update service, so the service is built and run below.
        AddTimeRecordDialogFragment.notifyRecordChange(app)
        val update = shadowOf(app).nextStartedService
        assertEquals(DayAppWidgetService.ACTION_UPDATE, update.action)
        Robolectric.buildService(DayAppWidgetService::class.java, update).create().startCommand(0, 1)
        val view = widgets.getViewFor(widgetId)
        assertEquals("今日 1小时30分钟", view.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("阅读 1小时30分钟", view.findViewById<TextView>(R.id.tv_content).text.toString())
    }
}
