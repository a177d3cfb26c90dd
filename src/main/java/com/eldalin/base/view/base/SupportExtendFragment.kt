/*
 * Adds navigation helpers to SupportFragment for fragments nested inside other fragments.
 * getAncestorFragment climbs parentFragment links to the outermost fragment. The start-another-top
 * helpers then launch on that fragment's stack, so that ancestor must be a BaseFragment or the
 * cast throws.
 */
package com.eldalin.base.view.base

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.eldalin.base.view.IView
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportFragment

open class SupportExtendFragment: SupportFragment(), IView{

    /**
     * describe: 获取宿主Fragment
     */
    open fun getAncestorFragment(fragment: Fragment): Fragment {
        // Recursion stops at a fragment with no parent. For C inside B inside A, the call on C
        // returns A, and the call on A returns A.
        return fragment.parentFragment?.run {
            getAncestorFragment(this)?:fragment
        }?:fragment
    }

    /**
     * describe: 启动另外一个Fragment的顶层Fragment（相同的两个Fragment,在两个不同的父Fragment）
     */
    open fun startAnotherTopFragment(toFragment : ISupportFragment){
        (getAncestorFragment(this) as BaseFragment).supportDelegate.start(toFragment)
    }

    /**
     * describe: 启动另外一个Fragment的顶层Fragment并弹出栈（相同的两个Fragment,在两个不同的父Fragment）
     */
    open fun startAnotherTopFragmentWithPop(toFragment : ISupportFragment){
        (getAncestorFragment(this) as BaseFragment).supportDelegate.startWithPop(toFragment)
    }

    /**
     * describe: 启动Fragment属于同级Fragment（相同的两个Fragment,在同一个父Fragment）
     */
    open fun startBrotherFragment(toFragment : ISupportFragment){
        // Starts the new fragment on this fragment's own stack, not the ancestor's.
        supportDelegate.start(toFragment)
    }

    /**
     * describe: 启动子Fragment，会启动在父Fragment的containerId
     */
    open fun startChildFragment(@IdRes containerId:Int, toFragment : ISupportFragment){
        supportDelegate.loadRootFragment(containerId,toFragment)
    }


}
