/*
 * Binds the single "add task" row: it shows the item's add and submit labels and passes debounced
 * taps on each to an OperationCallback set by the owner, along with the row's position at tap
 * time.
 */
package com.jalvazo.parent.provider

import android.widget.TextView
import com.jalvazo.parent.R
import com.jalvazo.liketime.provider.CommonBinder
import com.jalvazo.liketime.provider.RecyclerViewHolder
import com.jalvazo.parent.data.AddTask
import com.eldalin.base.extentions.onClickDebounced

class AddTaskProvider : CommonBinder<AddTask>(R.layout.item_add_task) {
    /**
     * Stays null until setOperationCallback is called, and the safe calls below drop any tap that
     * comes before then.
     */
    private var operationCallback: OperationCallback? = null

    fun setOperationCallback(callback: OperationCallback) {
        this.operationCallback = callback
    }

    override fun convert(holder: RecyclerViewHolder, data: AddTask) {
        holder.getView<TextView>(R.id.tv_name).run {
            this.text = data.add
            onClickDebounced {
                // bindingAdapterPosition is read when the tap happens rather than at bind time, so
                // it follows rows that were inserted or moved after binding.
                operationCallback?.onAdd(holder.bindingAdapterPosition, data)
            }
        }
        holder.getView<TextView>(R.id.tv_submit).run {
            this.text = data.submit
            onClickDebounced {
                operationCallback?.onSubmit(holder.bindingAdapterPosition, data)
            }
        }
    }

    interface OperationCallback {
        fun onAdd(position: Int, data: AddTask)
        fun onSubmit(position: Int, data: AddTask)
    }
}
