/*
 * Wraps another RecyclerView adapter and appends blank footer rows, each a full-width empty view
 * 80 dp high; the header count is always zero. footerCount starts at zero and only grows, one at a
 * time, through addFooterItem.
 */
package com.jalvazo.liketime.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.headerfooter.AbstractHeaderFooterWrapperAdapter

/**
 * Wraps a list adapter and adds blank footer rows below it, so the last rows can be scrolled up
 * from under the floating add button.
 */
class MyHeaderFooterAdapter(adapter: RecyclerView.Adapter<*>?) :
    AbstractHeaderFooterWrapperAdapter<MyHeaderFooterAdapter.ViewHolder, MyHeaderFooterAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private var footerCount = 0

    init {
        // A null adapter throws a NullPointerException here, at construction.
        setAdapter(adapter!!)
    }

    fun addFooterItem() {
        // The count grows before the insertion is announced, so the footer count already includes
        // the new row; its local position is the old count.
        footerCount++
        footerAdapter?.notifyItemInserted(footerCount - 1)
    }

    override fun onCreateHeaderItemViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(View(parent.context))

    override fun onCreateFooterItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = View(parent.context)
        v.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (80 * parent.resources.displayMetrics.density).toInt()
        )
        return ViewHolder(v)
    }

    override fun onBindHeaderItemViewHolder(holder: ViewHolder, localPosition: Int) {}

    override fun onBindFooterItemViewHolder(holder: ViewHolder, localPosition: Int) {}

    override fun getHeaderItemCount() = 0

    override fun getFooterItemCount() = footerCount

    /**
     * Using the local position as the id gives each footer a distinct id within the footer
     * section.
     */
    override fun getFooterItemId(localPosition: Int) = localPosition.toLong()
}
