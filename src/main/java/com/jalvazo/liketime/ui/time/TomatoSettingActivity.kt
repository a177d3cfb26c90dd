/*
 * Opens the tomato settings screen. The layout supplies a title bar and a container, and onCreate
 * places TomatoSettingFragment in that container.
 */
package com.jalvazo.liketime.ui.time

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R

/** Hosts TomatoSettingFragment: the tomato (pomodoro) durations. */
class TomatoSettingActivity : BaseFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_root_tomato_setting)
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle("番茄钟设置")
        titleBar.setTitleColor(R.color.black)
        // The first click action closes the screen; the second does nothing.
        titleBar.setCLickListener({ finish() }, {})
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.root_container, TomatoSettingFragment()).commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TomatoSettingActivity::class.java))
        }
    }
}
