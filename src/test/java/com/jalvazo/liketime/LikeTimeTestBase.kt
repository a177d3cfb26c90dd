package com.jalvazo.liketime

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alibaba.fastjson.JSON
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.manager.ActivityStackManager
import com.eldalin.base.view.base.BaseFragmentActivity
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.data.TimingStartDate
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.view.WheelView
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

/**
 * Starts the liketime module as App.onCreate does (LikeTimeController.init; the app's own App and
 * MainActivity are not in the build yet) and gives a host activity for the Time tab's screens.
 */
abstract class LikeTimeTestBase {
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val db: DBManager get() = DBManager.getInstance()
    protected val pm by lazy { PreferenceManager(app) }
    private val today = Calendar.getInstance()
    protected val year = today.get(Calendar.YEAR)
    protected val month = today.get(Calendar.MONTH) + 1
    protected val day = today.get(Calendar.DAY_OF_MONTH)
    protected lateinit var host: FragmentActivity

    @Before
    fun startLikeTime() {
        ActivityStackManager.init(app)
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        freshController()
        @Suppress("UNCHECKED_CAST")
        LikeTimeController.init(app, TimingActivity::class.java as Class<BaseFragmentActivity>)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun resetRx() = RxJavaPlugins.reset()

    /**
     * LikeTimeController is a process-wide object whose preference delegates keep the Application
     * they first saw; each test is a new process, so they are pointed at this test's Application.
     */
    private fun freshController() {
        for (f in LikeTimeController::class.java.declaredFields.filter { it.name.endsWith("\$delegate") }) {
            f.isAccessible = true
            val delegate = f.get(null)
            if (delegate is NoNullSp<*>) {
                NoNullSp::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }
                    .set(delegate, lazy { app.getSharedPreferences("save_canch", 0) })
            } else {
                delegate.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(delegate, PreferenceManager(app))
            }
        }
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    protected fun <T : Activity> next(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    protected fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    protected fun Activity.click(id: Int) = window.decorView.click(id)

    protected fun View.wheel(id: Int, value: Int) {
        findViewById<WheelView>(id).currentItem = value
    }

    protected fun row(rv: RecyclerView, position: Int): View {
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun positive() {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
    }

    /** Moves the running timer's start back, as if that many minutes had passed. */
    protected fun passMinutes(minutes: Int) {
        pm.timingTime -= minutes * 60_000L
        val starts = JSON.parseObject(pm.timingStartDate, TimingStartDate::class.java)
        starts.startDates = starts.startDates.map { StringUtil.converToString(Date(StringUtil.stringToDate(it).time - minutes * 60_000L)) }
        pm.timingStartDate = JSON.toJSONString(starts)
    }

    protected fun minutesOfType(typeId: Long) = db.getAllRecords().filter { it.typeId == typeId }.sumOf { it.intervalMinites }
}
