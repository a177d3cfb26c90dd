/*
 * Base for Robolectric UI tests of the Time tab. Before each test it points process-wide
 * singletons (ActivityStackManager and LikeTimeController's preference delegates) at that test's
 * Application. It makes RxJava's io and single schedulers run inline, gives every media source a
 * duration, seeds the data and opens MainActivity, keeping its TimeFragment and OverviewFragment.
 * The helpers drive the UI and then drain the main looper, so posted work has finished before
 * assertions run. Rx plugins are reset after each test.
 */
package com.jalvazo.liketime

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alibaba.fastjson.JSON
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.manager.ActivityStackManager
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.data.TimingStartDate
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.fragment.first.TimeFragment
import com.jalvazo.liketime.fragment.second.OverviewFragment
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.view.WheelView
import com.jalvazo.parent.activity.MainActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The program's start (App.onCreate has run LikeTimeController.init), then MainActivity with its
 * first bottom tab, the Time tab (TimeFragment and its overview page).
 */
abstract class LikeTimeTestBase {
    protected val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This getter re-reads the singleton on every access.
     */
    protected val db: DBManager get() = DBManager.getInstance()
    protected val pm by lazy { PreferenceManager(app) }
    /**
     * Today's date is fixed when the test instance is made. Calendar.MONTH is zero-based, so March
     * is 2 and becomes month 3.
     */
    private val today = Calendar.getInstance()
    protected val year = today.get(Calendar.YEAR)
    protected val month = today.get(Calendar.MONTH) + 1
    protected val day = today.get(Calendar.DAY_OF_MONTH)
    protected lateinit var host: FragmentActivity
    protected lateinit var main: MainActivity
    protected lateinit var timeTab: TimeFragment
    protected lateinit var overview: OverviewFragment

    @Before
    fun startLikeTime() {
        // The stack is reset before init, so init finds hasInit cleared and registers this
        // Application.
        freshActivityStack()
        ActivityStackManager.init(app)
        // Trampoline runs work subscribed on io or single on the calling thread, so database work
        // ends before the next line.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setSingleSchedulerHandler { Schedulers.trampoline() }
        // Every data source gets a 60,000 ms media info, so no source has to be registered one by
        // one.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // The delegates are redirected before initData, so seeding writes to this test's
        // preferences and database.
        freshController()
        LikeTimeController.initData()
        main = openMain()
        host = main
    }

    /** Starts MainActivity; its default tab is the Time tab. */
    protected fun openMain(): MainActivity {
        // setup takes the activity through create, start and resume, and idle then runs the
        // fragment transactions it posted.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // The walk covers nested child fragment managers; single() fails unless exactly one
        // fragment of each type is found.
        val fragments = all(activity.supportFragmentManager)
        timeTab = fragments.filterIsInstance<TimeFragment>().single()
        overview = fragments.filterIsInstance<OverviewFragment>().single()
        return activity
    }

    /**
     * Depth-first: each fragment is followed by all of its descendants.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** ActivityStackManager, too, keeps the first Application: it is made to track this test's. */
    private fun freshActivityStack() {
        // If the manager already tracks this Application, nothing needs resetting.
        if (ActivityStackManager.getApplication() === app) return
        val stack = ActivityStackManager::class.java
        // These are static fields, so the receiver is null. Clearing hasInit lets init run again,
        // and the lazily made activities list is forced and emptied.
        stack.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        (stack.getDeclaredField("activities\$delegate").apply { isAccessible = true }.get(null) as Lazy<*>).value.let { (it as MutableList<*>).clear() }
    }

    /**
     * LikeTimeController is a process-wide object whose preference delegates keep the Application
     * they first saw; each test is a new process, so they are pointed at this test's Application
     * (and initData then seeds this test's database, as the first start of the app does).
     */
    private fun freshController() {
        // Kotlin stores each delegated property in a field named with a "$delegate" suffix; on an
        // object these fields are static.
        for (f in LikeTimeController::class.java.declaredFields.filter { it.name.endsWith("\$delegate") }) {
            f.isAccessible = true
            val delegate = f.get(null)
            // A NoNullSp gets a fresh lazy that opens "save_canch" preferences of this Application
            // in mode 0, MODE_PRIVATE.
            if (delegate is NoNullSp<*>) {
                NoNullSp::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }
                    .set(delegate, lazy { app.getSharedPreferences("save_canch", 0) })
            } else {
                // Any other delegate has its cached _value replaced, so it yields a
                // PreferenceManager over this Application.
                delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(delegate, PreferenceManager(app))
            }
        }
    }

    /**
     * This runs every task posted to the main looper up to the current time.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * This consumes the next intent started from `from` and asserts its target class. It then
     * builds that activity with the same intent, so extras reach it.
     */
    protected fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    protected fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    protected fun Activity.click(id: Int) = window.decorView.click(id)

    /**
     * Sets the wheel position directly, without a scroll and without idling.
     */
    protected fun View.wheel(id: Int, value: Int) {
        findViewById<WheelView>(id).currentItem = value
    }

    /**
     * Scrolling first makes the row bound, and the !! fails if it still has no view holder.
     */
    protected fun row(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Calls the latest PopupMenu's click listener directly with the item found by id.
     */
    protected fun menuItem(id: Int) {
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
        idle()
    }

    /**
     * The latest dialog must be a MaterialDialog, or the cast fails.
     */
    protected fun positive() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /** Moves the running timer's start back, as if that many minutes had passed. */
    protected fun passMinutes(minutes: Int) {
        // Both the elapsed total and each start moment move back by minutes * 60,000 ms; for
        // example, 5 minutes is 300,000 ms. The Long literal keeps the product in Long.
        pm.timingTime -= minutes * 60_000L
        val starts = JSON.parseObject(pm.timingStartDate, TimingStartDate::class.java)
        // Each start date goes through text to Date, is shifted, and goes back to text in the same
        // format.
        starts.startDates = starts.startDates.map { StringUtil.converToString(Date(StringUtil.stringToDate(it).time - minutes * 60_000L)) }
        pm.timingStartDate = JSON.toJSONString(starts)
    }

    /**
     * Sums the stored interval minutes of every record of that type, over all days.
     */
    protected fun minutesOfType(typeId: Long) = db.getAllRecords().filter { it.typeId == typeId }.sumOf { it.intervalMinites }
}
