/*
 * Gives each list item a bottom offset of spacing and the item at position 0 a top offset too, so
 * spacing sits above the first item and after every item.
 */
package com.jalvazo.parent.listspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 设置LinearLayout的Top和Bottom边距
 */
class ListSpacingVer(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = recyclerView.adapter
        if (adapter != null) {
            if (recyclerView.getChildAdapterPosition(view) == 0) rect.top = spacing
            rect.bottom = spacing
        }
    }

}
