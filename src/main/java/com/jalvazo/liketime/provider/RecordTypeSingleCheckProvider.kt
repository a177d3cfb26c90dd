/*
 * Binds RecordType items as single-choice tags in a list. convert draws each TagView from its
 * RecordType, stores that object as the view's tag, and marks it checked when its adapter position
 * equals currentPosition. A click moves currentPosition unless the type id is -1, and notifies the
 * listener either way.
 */
package com.jalvazo.liketime.provider

import android.content.Context
import android.view.View
import com.jalvazo.liketime.R
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.view.TagView

class RecordTypeSingleCheckProvider : CommonBinder<RecordType> {

    private var mOnItemSelectListener: OnItemSelectListener? = null

    var currentPosition = 0


    constructor(context: Context, currentPosition: Int) : super(R.layout.item_record_type_single_check) {
        this.currentPosition = currentPosition
    }


    override fun convert(holder: RecyclerViewHolder, recordType: RecordType) {

        // The click handler reads the RecordType back from this tag.
        holder.getView<TagView>(R.id.tv_name).tag = recordType
        holder.getView<TagView>(R.id.tv_name).text = recordType.typeName
        holder.getView<TagView>(R.id.tv_name).setMainColor(recordType.typeColor)
        holder.getView<TagView>(R.id.tv_name).setNeedDrawCheckCircle(false)
        holder.getView<View>(R.id.tv_name).setOnClickListener { view ->
            if ((view.tag as RecordType).typeId != -1L) {
                currentPosition = holder.adapterPosition
            }
            mOnItemSelectListener?.onSelect(holder.adapterPosition)
        }
        // Checked state is set only here, so other rows show a new selection only once rebound.
        if (holder.adapterPosition == currentPosition) {
            holder.getView<TagView>(R.id.tv_name).checked = true
        } else {
            holder.getView<TagView>(R.id.tv_name).checked = false
        }
    }


    fun setOnItemSelectListener(onItemSelectListener: OnItemSelectListener?) {
        mOnItemSelectListener = onItemSelectListener
    }

    interface OnItemSelectListener {
        fun onSelect(position: Int)
    }
}
