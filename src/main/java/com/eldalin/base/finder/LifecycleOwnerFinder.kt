/*
 * Resolves a LifecycleOwner for a view or a context, preferring a visible fragment and otherwise
 * falling back to an activity. The view path asks FragmentFinder first, while the context path
 * goes through ActivityStackManager.
 */
package com.eldalin.base.finder

import android.app.Application
import android.app.Service
import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.eldalin.base.manager.ActivityStackManager
import kotlin.jvm.JvmStatic

/**
 * 生命周期查找器
 */
object LifecycleOwnerFinder {

        /**
         * 获取锚点View的生命周期管理者
         * @param anchor View?
         * @return LifecycleOwner?
         */
        @JvmStatic
        fun find(anchor: View?): LifecycleOwner? {
            // Takes the first visible fragment in the anchor's activity, which need not be the one
            // holding the view. Only when none is found does it fall back to the activity.
            return FragmentFinder.findFromAnchor<Fragment>(anchor)
                ?: ActivityFinder.findCompat(anchor)
        }

        /**
         * 获取activity生命周期管理者
         * @param context Context
         * @return LifecycleOwner?
         */
        @JvmStatic
        fun find(context: Context): LifecycleOwner? {
            return when (context) {
                //Application、Service上下文无法转为AppCompatActivity类型，改用栈顶Activity
                is Application,
                is Service -> {
                    // Yields null when there is no top activity or it is not an AppCompatActivity.
                    ActivityStackManager.getTopActivity() as? AppCompatActivity
                }
                else -> {
                    ActivityStackManager.getAppCompatActivityContext(context)
                }
            }
        }
}
