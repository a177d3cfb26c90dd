/*
 * Gives fragments a common setup: transitions are turned off, a lifecycle observer tagged with the
 * concrete class's simple name is attached, and the view comes from getRootView or, if that
 * returns null, from inflating getLayoutId. Once the view exists, onViewCreated passes it to
 * initView, so subclasses set up their views there.
 */
package com.eldalin.base.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eldalin.base.observer.MobFragmentObserver
import com.eldalin.base.view.IView
import me.yokeyword.fragmentation.anim.DefaultNoAnimator

abstract class BaseFragment : SupportExtendFragment(), IView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setFragmentAnimator(DefaultNoAnimator())
        lifecycle.addObserver(MobFragmentObserver(javaClass.simpleName))
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return getRootView(inflater,container)?:inflater.inflate(getLayoutId(),container,false)
    }

    abstract fun getLayoutId(): Int

    /**
     * Custom root view; when null, the layout from getLayoutId() is inflated.
     */
    open fun getRootView(inflater: LayoutInflater, container: ViewGroup?):View?{

        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view,savedInstanceState)
    }

    abstract fun initView(view: View, savedInstanceState: Bundle?)
}
