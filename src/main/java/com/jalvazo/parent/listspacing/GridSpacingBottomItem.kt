package com.jalvazo.parent.listspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 设置Grid的bottom边距，末尾若干项不加bottom
 */
class GridSpacingBottomItem(private val spacing: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = recyclerView.adapter
        val pos = recyclerView.getChildAdapterPosition(view)
        // With 10 items and spanCount 3, positions 0 to 8 get bottom spacing and position 9
        // (the last row) gets none.
        if (adapter != null && pos < (adapter.itemCount - 1) / spanCount * spanCount) {
            rect.bottom = spacing
        }
    }

}
