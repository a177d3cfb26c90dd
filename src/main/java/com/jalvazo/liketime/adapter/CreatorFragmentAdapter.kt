/*
 * Pager adapter base that keeps a `(item, position)` fragment factory and lets subclasses return
 * the fragment already built at a position.
 */
package com.jalvazo.liketime.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class CreatorFragmentAdapter<T>(
        fragmentManager: FragmentManager,
        val fragmentCreator: ((item: T, position: Int) -> Fragment)) : FragmentStatePagerAdapter(fragmentManager) {
    abstract fun getFragment(position: Int): Fragment?
}
