/*
 * Plays a 3x3 Schulte grid end to end under Robolectric: it opens the grid's main screen, picks
 * the first type from the type dialog, starts a game, taps the cells with synthesized touches,
 * then checks the day's stored record and the main screen's totals. tapNumber finds a number's
 * cell from its index in game.numbers and the view's size, so it relies on the activity's private
 * game field, read by reflection. The IO scheduler is swapped for a trampoline before any screen
 * opens, so database work runs inline and is done when the assertions read it.
 */
package com.jalvazo.liketime.ui.schulte

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.getRecyclerView
import com.eldalin.base.manager.ActivityStackManager
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.schulte.bean.SchulteGame
import com.jalvazo.liketime.schulte.view.SchulteView
import com.jalvazo.parent.Tabs
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SchulteGridTest {

    /**
     * Runs the main looper's queued tasks; each step that posts work, such as a tap, needs this
     * before its effect can be asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last()

    /** Taps the cell that holds num, as a finger would. */
    private fun tapNumber(view: SchulteView, game: SchulteGame, num: Int) {
        val i = game.numbers.indexOf(num)
        // Cells fill the view row by row, so index i sits at column i % column and row i / column,
        // and the added 0.5 aims at the cell's centre. Example: in a 3x3 grid 900 pixels wide,
        // index 4 gives x = 1.5 * 900 / 3 = 450.
        val x = (i % game.column + 0.5f) * view.width / game.column
        val y = (i / game.column + 0.5f) * view.height / game.row
        val t = SystemClock.uptimeMillis()
        // DOWN and UP share one time and one point, so the view sees a tap, not a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    @Test
    fun playingA3x3GridInOrderSavesTheRecordAndBestTime() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        DBManager.getInstance().init(app)
        // Trampoline runs work scheduled on the IO scheduler on the calling thread, so the record
        // saved after each round exists before the query below.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val main = Robolectric.buildActivity(SchulteGridMainActivity::class.java, shadowOf(Tabs.mine("舒尔特方格")).nextStartedActivity)
            .setup().visible().get()
        idle()
        assertEquals("--", main.findViewById<TextView>(R.id.tv_total_best_time).text)

        main.findViewById<View>(R.id.ll_schulte_type).performClick()
        val types = latestDialog().getRecyclerView()
        // A RecyclerView inside a dialog has no view holders until it is measured and laid out;
        // without this, findViewHolderForAdapterPosition returns null and the cast throws.
        types.measure(0, 0)
        types.layout(0, 0, 1000, 2000)
        (types.findViewHolderForAdapterPosition(0) as RecyclerView.ViewHolder).itemView.performClick()
        assertEquals("3x3", main.findViewById<TextView>(R.id.tv_schulte_type).text)

        main.findViewById<View>(R.id.tv_start).performClick()
        val grid = Robolectric.buildActivity(SchulteGridActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        val view = grid.findViewById<SchulteView>(R.id.schulteView)
        // game is private to the activity; reflection gives the board's number order that
        // tapNumber needs.
        val game = SchulteGridActivity::class.java.getDeclaredField("game").run { isAccessible = true; get(grid) as SchulteGame }
        assertEquals(9, game.numbers.size)

        // A wrong tap shows the number to tap next and doesn't advance.
        tapNumber(view, game, 2)
        assertEquals("1", grid.findViewById<TextView>(R.id.tv_current_num).text)
        (1..9).forEach { tapNumber(view, game, it) }
        // Tapping 1 through 9 in order finishes the round, which shows a result dialog.
        assertTrue(latestDialog().isShowing)

        // Play again: the day's record counts both games and keeps the better time.
        latestDialog().getActionButton(WhichButton.POSITIVE).performClick()
        (1..9).forEach { tapNumber(view, game, it) }
        idle()

        val record = DBManager.getInstance().findSchulteGridRecordByDate(StringUtil.formateDate2(Date()), "3x3")
        assertEquals(2, record.times)
        assertTrue(record.bestCostTime <= record.avgCostTime)
        val best = record.bestCostTime
        // The best time is held in milliseconds and shown as seconds with three decimals: 12045
        // becomes 12.045s, the %03d keeping the leading zero.
        assertEquals("${best / 1000}.${"%03d".format(best % 1000)}s", main.findViewById<TextView>(R.id.tv_total_best_time).text)
        assertEquals("2", main.findViewById<TextView>(R.id.tv_today_total_times).text)
        // Restores the default schedulers for later tests.
        RxJavaPlugins.reset()
    }
}
