/*
 * Holds a bottom tab's fragment with its id, label and sort position; text defaults to empty and
 * position to 0.
 */
package com.jalvazo.parent.data

import com.eldalin.base.view.base.BaseFragment

data class BottomTabItemBean(
    val fragment: BaseFragment,
    val idName: String = "",
    val showName: String = "",
    val sortIndex: Int = 0,
)
