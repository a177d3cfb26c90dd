package com.jalvazo.liketime.ui.note

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalvazo.liketime.R
import com.jalvazo.liketime.fragment.first.HomeMemoFragment
import com.jalvazo.parent.activity.MainActivity
import com.jalvazo.parent.Tabs
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowToast

/**
 * The program's main screen and the Memo tab on it. App.onCreate has started the module; the
 * gray channel's bottom bar (time, target, mine) has no memo tab, so [open] runs under the
 * non-gray channel (@Config(shadows = [NonGrayChannel::class])), whose bar has the 记录 tab.
 */
object MemoTab {
    fun main(): MainActivity {
        // DB work runs in line: no two threads share TodoUtils' date format (reset after each test).
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also { idle() }
    }

    fun open(page: Int): MainActivity {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Screens of earlier tests stay on the process-wide event bus; this test's app gets its own.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        val main = Tabs.open("记录")
        idle()
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val memo = all(main.supportFragmentManager).filterIsInstance<HomeMemoFragment>().single()
        memo.requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = page
        idle()
        return main
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The activity that from started last, created and shown. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        check(intent.component!!.className == cls.name) { "started ${intent.component}" }
        return Robolectric.buildActivity(cls, intent).setup().visible().also { shown[it.get()] = it }.get()
    }

    private val shown = java.util.WeakHashMap<Activity, ActivityController<*>>()

    /** Leaves a screen that next opened with the back key, as far as its onDestroy. */
    fun back(screen: Activity) {
        screen.onBackPressed()
        shown.remove(screen)!!.pause().stop().destroy()
        idle()
    }

    /** Row position of a list, laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(4000))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** The speech recogniser a long press on ＋ started hears text. */
    fun say(text: String) {
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(
            Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })
        idle()
    }
}
