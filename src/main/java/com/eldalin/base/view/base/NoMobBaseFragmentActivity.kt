/*
 * Has the same bar and transition setup as BaseFragmentActivity, but attaches no lifecycle
 * observer, and its status-bar font is light by default because statusBarDarkFont returns false
 * here. hideBar and showBar do nothing until onCreate has stored the bar instance.
 */
package com.eldalin.base.view.base

import android.os.Bundle
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.eldalin.base.view.IView
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.DefaultNoAnimator

abstract class NoMobBaseFragmentActivity :SupportActivity(),IView{
    var immersionBar: ImmersionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont())
        immersionBar?.init()
        super.onCreate(savedInstanceState)
        setFragmentAnimator(DefaultNoAnimator())

    }


    open fun hideBar() {
        val baseImmersionBar = immersionBar?.hideBar(BarHide.FLAG_HIDE_BAR)
        baseImmersionBar?.init()
    }

    open fun showBar() {
        val baseImmersionBar = immersionBar?.hideBar(BarHide.FLAG_SHOW_BAR)
        baseImmersionBar?.init()

    }

    open fun statusBarDarkFont(): Boolean {
        return false
    }

}
