/*
 * Adds spacing as a top offset to each grid item whose adapter position is at least spanCount, so
 * with spanCount 3, positions 0 to 2 get none.
 */
package com.jalvazo.parent.listspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 设置Grid的Top边距，第一行不加Top
 */
class GridSpacingItem(private val spacing: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = recyclerView.adapter
        val pos = recyclerView.getChildAdapterPosition(view)
        if (adapter != null && pos >= spanCount) {
            rect.top = spacing
        }
    }

}
