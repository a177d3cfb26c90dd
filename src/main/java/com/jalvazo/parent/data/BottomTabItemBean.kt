package com.jalvazo.parent.data

import com.eldalin.base.view.base.BaseFragment

/**
 * Equality includes the fragment instance, so matching labels alone never make two tabs equal.
 */
data class BottomTabItemBean(
    val fragment: BaseFragment,
    val IdName: String = "",
    val ShowName: String = "",
    val SortIndex: Int = 0,
)
