/*
 * Builds pager fragments on demand from `data` through `creator`, and caches them by position
 * until the pager destroys them.
 */
package com.jalvazo.liketime.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.PagerAdapter
import java.util.LinkedHashMap

class FragmentAdapter<T>(
    fm: FragmentManager,
    val creator: ((item: T, position: Int) -> Fragment)
) : CreatorFragmentAdapter<T>(fm, creator) {

    private val fragments = LinkedHashMap<Int, Fragment>()

    var data: List<T>? = null

    var pageTitle: ((item: T, position: Int) -> CharSequence)? = null

    var enableDestroy = true

    override fun getItem(position: Int): Fragment {
        // A cached fragment is reused; otherwise one is created from `data` and stored, so
        // `getFragment` can find it later.
        return fragments[position] ?: run {
            creator(data!![position], position).also {
                fragments[position] = it
            }
        }
    }

    override fun getFragment(position: Int): Fragment? {
        return fragments[position]
    }

    /**
     * Returns 0 while `data` is null, so the pager asks for no items until data is set.
     */
    override fun getCount(): Int = data?.size ?: 0

    override fun getPageTitle(position: Int): CharSequence? {
        return pageTitle?.invoke(data!![position], position)

    }

    override fun getItemPosition(`object`: Any): Int {
        // Treats every fragment as changed, so `notifyDataSetChanged` destroys them and builds
        // them again.
        return PagerAdapter.POSITION_NONE
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // With `enableDestroy` false, the fragment stays attached and cached, and `getItem` hands
        // the same instance back.
        if (enableDestroy) {
            super.destroyItem(container, position, `object`)
            fragments.remove(position)
        }
    }
}
