/*
 * Gives each grid item a bottom offset of spacing, and also a top offset when its position is
 * below spanCount, so the first row is spaced on both sides.
 */
package com.jalvazo.parent.listspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 设置Grid的Top和Bottom边距
 */
class GridSpacingTopBottomItem(private val spacing: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = recyclerView.adapter
        val pos = recyclerView.getChildAdapterPosition(view)
        if (adapter != null) {
            // With spanCount 2, positions 0 and 1 get top and bottom spacing; position 2 onward
            // gets only bottom spacing.
            if (pos < spanCount) {
                rect.top = spacing
                rect.bottom = spacing
            } else {
                rect.bottom = spacing
            }
        }
    }

}
