package com.jalvazo.liketime.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls [hide] once the list has been scrolled down by more than a short distance, and [show] once
 * it is scrolled back up by as much (or reaches its top), e.g. to move a floating button away.
 */
abstract class CustomRecyclerScrollViewListener : RecyclerView.OnScrollListener() {
    private var scrolledDistance = 0
    private var controlsVisible = true

    abstract fun hide()

    abstract fun show()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val threshold = (20 * recyclerView.resources.displayMetrics.density).toInt()
        if (!recyclerView.canScrollVertically(-1)) {
            if (!controlsVisible) {
                show()
                controlsVisible = true
            }
            scrolledDistance = 0
            return
        }
        if (controlsVisible && scrolledDistance > threshold) {
            hide()
            controlsVisible = false
            scrolledDistance = 0
        } else if (!controlsVisible && scrolledDistance < -threshold) {
            show()
            controlsVisible = true
            scrolledDistance = 0
        }
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy
        }
    }
}
