/*
 * Remembers each View's last accepted click time and refuses another click within 500 ms; a
 * refused click does not reset the timer.
 */
package com.eldalin.base.extentions

import android.os.SystemClock
import android.view.View
import java.util.WeakHashMap

/**
 * 点击间隔判定：同一个View在间隔内的重复点击不执行
 */
internal object Debouncer {
    private const val INTERVAL = 500L
    /**
     * Weak keys let Views that are no longer used drop out of the map.
     */
    private val lastClicks = WeakHashMap<View, Long>()

    fun canPerform(view: View): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClicks[view]
        if (last != null && now - last < INTERVAL) return false
        lastClicks[view] = now
        return true
    }
}
