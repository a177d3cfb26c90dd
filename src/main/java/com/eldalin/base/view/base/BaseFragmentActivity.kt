/*
 * Base activity for fragment hosts. In onCreate it sets up the system bars, with a dark status-bar
 * font by default, then attaches a lifecycle observer keyed by the full class name and turns off
 * fragment transitions. hideBar and showBar reuse the stored bar instance and do nothing until
 * onCreate has set it.
 */
package com.eldalin.base.view.base

import android.os.Bundle
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.eldalin.base.observer.MobContextObserver
import com.eldalin.base.view.IView
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.anim.DefaultNoAnimator

abstract class BaseFragmentActivity :SupportActivity(),IView{
    var immersionBar: ImmersionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(statusBarDarkFont())
        immersionBar?.init()
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(MobContextObserver(javaClass.name))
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
        return true
    }

}
