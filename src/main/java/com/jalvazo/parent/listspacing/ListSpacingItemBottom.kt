/*
 * Puts spacing below every list item whenever the RecyclerView has an adapter, including after the
 * last item.
 */
package com.jalvazo.parent.listspacing

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * LinearLayout布局的下边距
 */
class ListSpacingItemBottom(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State
    ) {
        val adapter = recyclerView.adapter
        if (adapter != null) {
            rect.bottom = spacing
        }
    }

}
