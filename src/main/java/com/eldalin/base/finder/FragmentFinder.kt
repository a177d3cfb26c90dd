/*
 * Collects the fragments that are currently shown, starting from a view, a context or a parent
 * fragment, and narrows them by class and by a caller predicate. Every entry point reduces to one
 * FragmentManager (the activity's support manager or a fragment's child manager) and hands it to
 * findAllFragment with a fresh list. It then applies filterClass and finally the predicate.
 * findAllFragment keeps only fragments that pass isSupportVisible and descends only into those, so
 * nothing under a hidden or non-resumed fragment is collected. The single-result variants take the
 * first match in collection order, and the reified overloads pass T's class and cast the result
 * back.
 */
package com.eldalin.base.finder

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.jvm.JvmStatic
import java.util.function.Predicate

/**
 * Fragment查找器
 */
object FragmentFinder {
        ///////////////////////////////////////////////////////////////////////////
        // 锚点View：查找Fragment
        ///////////////////////////////////////////////////////////////////////////

        /**
         * 获取可见的fragment
         * @param anchor android.view.View?
         * @param clazz Class<*>
         * @return Fragment?
         */
        @JvmStatic
        fun findFromAnchor(
            anchor: View?,
            clazz: Class<*> = Fragment::class.java,
            filter: Predicate<Fragment> = Predicate { true }
        ) : Fragment? {
            // The anchor's context is passed on as it is; a null anchor returns null without
            // touching any fragment manager.
            val activity = anchor?.context ?: return null
            return findFromContext(activity, clazz, filter)
        }

        /**
         * 获取可见的fragment列表
         * @param anchor android.view.View?
         * @param clazz Class<*>
         * @return List<Fragment>
         */
        @JvmStatic
        fun findAllFromAnchor(
            anchor: View?,
            clazz: Class<*> = Fragment::class.java,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<Fragment> {
            // A null anchor gives a new empty list rather than an exception.
            val activity = anchor?.context ?: return arrayListOf()
            return findAllFromContext(activity, clazz, filter)
        }

        /**
         * 获取可见的fragment
         * @param anchor View?
         * @return T?
         */
        @JvmStatic
        inline fun <reified T: Fragment> findFromAnchor(
            anchor: View?,
            filter: Predicate<Fragment> = Predicate { true }
        ): T? {
        // The class filter already guarantees an instance of T, so this cast only turns a missing
        // result into null.
        return findFromAnchor(anchor, T::class.java, filter) as? T
        }

        /**
         * 获取可见的fragment列表
         * @param anchor View?
         * @return List<T>
         */
        @JvmStatic
        inline fun <reified T: Fragment> findAllFromAnchor(
            anchor: View?,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<T> {
        // This cast cannot fail, because filterClass kept only instances of T::class.java.
        return findAllFromAnchor(anchor, T::class.java, filter)
            .map { it as T }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Activity：查找Fragment
        ///////////////////////////////////////////////////////////////////////////

        /**
         * 获取可见的fragment
         * @param context Context
         * @param clazz Class<*>
         * @return Fragment?
         */
        @JvmStatic
        fun findFromContext(
            context: Context,
            clazz: Class<*> = Fragment::class.java,
            filter: Predicate<Fragment> = Predicate { true }
        ): Fragment? {
            // If the context cannot be resolved to an activity, there is no manager to search, so
            // the result is null.
            val activity = ActivityFinder.findCompat(context) ?: return null
            val list = arrayListOf<Fragment>()
            val fragmentManager = activity.supportFragmentManager
            // Fills list with every visible fragment reachable from the activity's top-level
            // manager, nested ones included.
            findAllFragment(fragmentManager, list)
            // The class filter runs before the predicate, so the predicate only sees fragments of
            // clazz. The first match wins, which favours shallower fragments given the collection
            // order.
            return filterClass(list, clazz).firstOrNull { filter.test(it) }
        }

        /**
         * 获取可见的fragment列表
         * @param context Context
         * @param clazz Class<*>
         * @return List<Fragment>
         */
        @JvmStatic
        fun findAllFromContext(
            context: Context,
            clazz: Class<*> = Fragment::class.java,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<Fragment> {
            val activity = ActivityFinder.findCompat(context) ?: return arrayListOf()
            val list = arrayListOf<Fragment>()
            val fragmentManager = activity.supportFragmentManager
            findAllFragment(fragmentManager, list)
            // Collection order is kept. For example, visible A and B at top level with visible A1
            // inside A yields [A, B, A1].
            return filterClass(list, clazz).filter { filter.test(it) }
        }

        /**
         * 获取可见的fragment
         * @param context Context
         * @return T?
         */
        @JvmStatic
        inline fun <reified T: Fragment> findFromContext(
        context: Context,
        filter: Predicate<Fragment> = Predicate { true }
        ): T? {
        return findFromContext(context, T::class.java, filter) as? T
        }

        /**
         * 获取可见的fragment列表
         * @param context Context
         * @return List<T>
         */
        @JvmStatic
        inline fun <reified T: Fragment> findAllFromContext(
            context: Context,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<T> {
        return findAllFromContext(context, T::class.java, filter)
            .map { it as T }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Fragment：查找子级Fragment
        ///////////////////////////////////////////////////////////////////////////

        /**
         * 获取可见的fragment
         * @param fragment Fragment?
         * @param clazz Class<*>
         * @return Fragment?
         */
        @JvmStatic
        fun findFromFragment(
            fragment: Fragment?,
            clazz: Class<*> = Fragment::class.java,
            filter: Predicate<Fragment> = Predicate { true }
        ) : Fragment? {
            return findFromFragmentInternal(fragment, clazz, filter)
        }

        /**
         * 获取可见的fragment列表
         * @param fragment Fragment?
         * @param clazz Class<*>
         * @return List<Fragment>
         */
        @JvmStatic
        fun findAllFromFragment(
            fragment: Fragment?,
            clazz: Class<*> = Fragment::class.java,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<Fragment> {
            return findAllFromFragmentInternal(fragment, clazz, filter)
        }

        /**
         * 获取可见的fragment
         * @param fragment Fragment?
         * @return T?
         */
        @JvmStatic
        inline fun <reified T: Fragment> findFromFragment(
        fragment: Fragment?,
        filter: Predicate<Fragment> = Predicate { true }
        ): T? {
        return findFromFragment(fragment, T::class.java, filter) as? T
        }

        /**
         * 获取可见的fragment列表
         * @param fragment Fragment?
         * @return List<T>
         */
        @JvmStatic
        inline fun <reified T: Fragment> findAllFromFragment(
            fragment: Fragment?,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<T> {
        return findAllFromFragment(fragment, T::class.java, filter)
            .map { it as T }
        }

        ///////////////////////////////////////////////////////////////////////////
        // 工具方法
        ///////////////////////////////////////////////////////////////////////////

        /**
         * 获取可见的fragment
         * @param fragment Fragment
         * @param clazz Class<*>
         * @return Fragment?
         */
        @JvmStatic
        private fun findFromFragmentInternal(
            fragment: Fragment?,
            clazz: Class<*>,
            filter: Predicate<Fragment> = Predicate { true }
        ) : Fragment? {
            if (fragment == null) return null
            val list = arrayListOf<Fragment>()
            // Searching starts at the child manager, so the fragment passed in is never a
            // candidate itself, only its visible descendants.
            val fragmentManager = fragment.childFragmentManager
            findAllFragment(fragmentManager, list)
            return filterClass(list, clazz).firstOrNull { filter.test(it) }
        }

        /**
         * 获取可见的fragment列表
         * @param fragment Fragment
         * @param clazz Class<*>
         * @return List<Fragment>
         */
        @JvmStatic
        private fun findAllFromFragmentInternal(
            fragment: Fragment?,
            clazz: Class<*>,
            filter: Predicate<Fragment> = Predicate { true }
        ): List<Fragment> {
            if (fragment == null) return arrayListOf()
            val list = arrayListOf<Fragment>()
            val fragmentManager = fragment.childFragmentManager
            findAllFragment(fragmentManager, list)
            return filterClass(list, clazz).filter { filter.test(it) }
        }

        /**
         * 该Fragment是否显示为UI
         */
        @JvmStatic
        private fun Fragment.isSupportVisible(): Boolean {
            val parentFragment = this.parentFragment
            // A nested fragment counts only when its whole parent chain is visible. For example, a
            // resumed child inside a hidden parent returns false through the recursive call.
            var isShow = if (parentFragment != null) {
                // 子Fragment还需其父级可见
                isResumed && !isHidden && userVisibleHint && parentFragment.isSupportVisible()
            } else {
                // A top-level fragment is judged here by its resumed state alone; the hidden and
                // user-visible-hint checks follow below.
                isResumed
            }
            if (!isShow) {
                return false
            }
            // For a top-level fragment, this is where being hidden or having a false
            // userVisibleHint excludes it. For a nested one it repeats checks already passed.
            return !isHidden && userVisibleHint
        }

        /**
         * 查找可见的fragment
         * @param manager FragmentManager
         * @param list MutableList<Fragment>
         */
        @JvmStatic
        private fun findAllFragment(
            manager: FragmentManager,
            list: MutableList<Fragment>
        ) {
            // Only visible fragments are kept and recursed into, so the children of a hidden or
            // non-resumed fragment are never visited.
            val fragments = manager.fragments
                .filter { it.isSupportVisible() }
            // All visible siblings at this level are added before any descent, so a parent's
            // siblings come before its children in the list.
            fragments.forEach {
                list.add(it)
            }
            // Each visible fragment's children are then appended depth-first, in sibling order.
            fragments.forEach {
                findAllFragment(it.childFragmentManager, list)
            }
        }

        /**
         * 过滤Fragment类型
         * @param list List<Fragment>
         * @param clazz Class<*>
         * @return List<Fragment>
         */
        @JvmStatic
        private fun filterClass(list: List<Fragment>, clazz: Class<*>): List<Fragment> {
            return list.filter {
                // isInstance also accepts subclasses, so the default Fragment class matches every
                // collected fragment.
                clazz.isInstance(it)
            }
        }
    }
