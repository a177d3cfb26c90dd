/*
 * Adds spacing below only the last adapter item, found by comparing the view's position with
 * itemCount minus one.
 */
package com.jalvazo.parent.listspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 适配LinearLayout最后一个item边距
 */
class ListSpacingItem(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = recyclerView.adapter
        // With 5 items, only position 4 gets the bottom offset.
        if (adapter != null && adapter.itemCount - 1 == recyclerView.getChildAdapterPosition(view)) {
            rect.bottom = spacing
        }
    }

}
