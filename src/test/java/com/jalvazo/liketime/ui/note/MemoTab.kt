package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.eldalin.base.manager.ActivityStackManager
import com.eldalin.base.view.base.BaseFragmentActivity
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.LikeTimeController
import com.jalvazo.liketime.fragment.first.HomeMemoFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Memo tab (HomeMemoFragment) on a host activity, with the module started as App.onCreate will. */
object MemoTab {
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        // The manifest has no App yet, so the module is started here as App.onCreate does.
        @Suppress("UNCHECKED_CAST")
        LikeTimeController.init(app, MemoActivity::class.java as Class<BaseFragmentActivity>)
    }

    fun open(page: Int): AppCompatActivity {
        start()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeMemoFragment.newInstance()).commitNow()
        host.findViewById<ViewPager>(R.id.view_pager).currentItem = page
        idle()
        return host
    }

    /** Runs the main looper until cond holds: database work comes back from the io threads. */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The activity that from started last, created and shown. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup().visible().get()
    }

    /** Row position of a list, laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(4000))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
