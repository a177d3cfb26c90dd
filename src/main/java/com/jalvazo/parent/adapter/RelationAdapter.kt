/*
 * Shows a list of relation names, each with an icon from getRelationSrc, and marks one row as the
 * current choice. The row whose position equals checkPosition is selected at full opacity, and all
 * other rows are dimmed to half opacity. The new choice must be set through setPositionChecked so
 * that the stored position and the views on screen stay in step.
 */
package com.jalvazo.parent.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.parent.R
import com.jalvazo.parent.data.getRelationSrc
import com.eldalin.base.extentions.Log
import com.eldalin.base.view.elastic.ElasticFrameLayout

class RelationAdapter(var checkPosition: Int) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.item_relation, null
) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.getView<ImageView>(R.id.iv_head).setImageResource(getRelationSrc(item))
        holder.getView<TextView>(R.id.tv_name).text = item
        holder.getView<ElasticFrameLayout>(R.id.efl_container).also {
            // Binding reads checkPosition, so a recycled or newly shown row always gets the state
            // that matches the current choice.
            if (holder.bindingAdapterPosition == checkPosition) {
                it.isSelected = true
                it.alpha = 1F
            } else {
                it.isSelected = false
                it.alpha = 0.5F
            }
        }
    }

    /**
     * Restyles only the old and new rows' views and does not rebind them. If no view comes back
     * for a position, for example a row that is off screen, convert applies the right state when
     * that row is next bound.
     */
    fun setPositionChecked(position: Int) {
        try {
            getViewByPosition(checkPosition, R.id.efl_container)?.also {
                it.isSelected = false
                it.alpha = 0.5F
            }
            getViewByPosition(position, R.id.efl_container)?.also {
                it.isSelected = true
                it.alpha = 1F
            }
            // This is assigned only after both views are restyled, so if either step throws,
            // checkPosition keeps the old value.
            checkPosition = position
        } catch (e: Exception) {
            Log.loge(e)
        }
    }
}
