/*
 * Binds one editable row of a multi-task list: it shows the row number, wires the delete button to
 * the owner's callback, and copies edits in five EditTexts back into the bound MultiTaskItem. One
 * MyTextWatcher is shared by every field of every row. Gaining focus points the watcher at that
 * field's type code and item and attaches it, and losing focus detaches it. bindText fills a field
 * with the watcher detached, so binding never writes back, and reattaches the watcher if the field
 * already has focus. Each view's tag holds the item bound last, so listeners act on the current
 * item of a recycled holder.
 */
package com.jalvazo.parent.provider

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.jalvazo.parent.R
import com.jalvazo.liketime.provider.CommonBinder
import com.jalvazo.liketime.provider.RecyclerViewHolder
import com.jalvazo.parent.data.MultiTaskItem
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast

class MultiTaskProvider : CommonBinder<MultiTaskItem>(R.layout.item_multi_task) {
    private var operationCallback: OperationCallback? = null

    /**
     * Holds only the item and type code of the field that last gained focus, so it is correct only
     * while a single field has it attached.
     */
    private val myTextWatcher = MyTextWatcher()

    fun setOperationCallback(callback: OperationCallback) {
        this.operationCallback = callback
    }

    override fun convert(holder: RecyclerViewHolder, data: MultiTaskItem) {
        holder.getView<TextView>(R.id.tv_sort).run {
            // Numbering starts at 1 and is fixed when the row is bound: absolute position 0 shows
            // "1", and the number changes only when the row is rebound.
            this.text = (holder.absoluteAdapterPosition + 1).toString()
        }
        holder.getView<Button>(R.id.btn_delete).run {
            // The tag is rewritten on each bind, so the click reads the item currently bound to
            // this recycled holder rather than an earlier one.
            this.tag = data
            onClickDebounced {
                operationCallback?.onDelete(holder.bindingAdapterPosition, this.tag as MultiTaskItem)
            }
        }
        holder.getView<EditText>(R.id.et_name).run {
            this.tag = data
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Type codes read by MyTextWatcher are 0 for name, 1 for reward, 2 for
                    // minTime, 3 for startAt and 4 for endAt.
                    myTextWatcher.setData(0, (this.tag as MultiTaskItem))
                    this.addTextChangedListener(myTextWatcher)
                } else {
                    this.removeTextChangedListener(myTextWatcher)
                }
            }
            // The watcher is detached while the field is filled during binding, so it does not
            // write back into the item; a focused field then retargets it to this item.
            bindText(this, 0, data, data.name)
        }
        holder.getView<EditText>(R.id.et_score).run {
            this.tag = data
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    myTextWatcher.setData(1, (this.tag as MultiTaskItem))
                    this.addTextChangedListener(myTextWatcher)
                } else {
                    this.removeTextChangedListener(myTextWatcher)
                }
            }
            bindText(this, 1, data, data.reward.toString())
        }
        holder.getView<EditText>(R.id.et_min_time).run {
            this.tag = data
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    myTextWatcher.setData(2, (this.tag as MultiTaskItem))
                    this.addTextChangedListener(myTextWatcher)
                } else {
                    this.removeTextChangedListener(myTextWatcher)
                }
            }
            bindText(this, 2, data, data.minTime.toString())
        }
        holder.getView<EditText>(R.id.et_start).run {
            this.tag = data
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    myTextWatcher.setData(3, (this.tag as MultiTaskItem))
                    this.addTextChangedListener(myTextWatcher)
                } else {
                    this.removeTextChangedListener(myTextWatcher)
                }
            }
            bindText(this, 3, data, data.startAt)
        }
        holder.getView<EditText>(R.id.et_end).run {
            this.tag = data
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    myTextWatcher.setData(4, (this.tag as MultiTaskItem))
                    this.addTextChangedListener(myTextWatcher)
                } else {
                    this.removeTextChangedListener(myTextWatcher)
                }
            }
            bindText(this, 4, data, data.endAt)
        }
    }

    private fun bindText(view: EditText, type: Int, data: MultiTaskItem, text: String?) {
        // Detaching before setText stops the fill from reaching afterTextChanged. Otherwise a
        // recycled, focused score field would write the new item's reward into the watcher's
        // previous item.
        view.removeTextChangedListener(myTextWatcher)
        view.setText(text)
        if (view.hasFocus()) {
            myTextWatcher.setData(type, data)
            view.addTextChangedListener(myTextWatcher)
        }
    }

    interface OperationCallback {
        fun onDelete(position: Int, data: MultiTaskItem)
    }

    inner class MyTextWatcher : TextWatcher {
        private var data: MultiTaskItem? = null
        private var type: Int = -1

        override fun beforeTextChanged(
            charSequence: CharSequence, start: Int, count: Int, after: Int
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        }

        /**
         * Writes the edited text into the field selected by type. If type is still -1 or data is
         * null, nothing is written.
         */
        override fun afterTextChanged(editable: Editable) {
            val s = editable.toString()
            data?.let {
                when (type) {
                    0 -> {
                        it.name = s
                    }

                    1 -> {
                        try {
                            // A failed parse, including an empty field after every digit is
                            // deleted, shows a toast and keeps the previous reward: "12" sets 12,
                            // while "1a" leaves the old number.
                            it.reward = s.toInt()
                        } catch (e: Exception) {
                            "悬赏学分必须为整数".toast()
                        }
                    }

                    2 -> {
                        try {
                            // Same rule as reward: minTime changes only when the whole text parses
                            // as an Int.
                            it.minTime = s.toInt()
                        } catch (e: Exception) {
                            "最低时间必须为整数".toast()
                        }
                    }

                    3 -> {
                        // Start and end are stored exactly as typed, with no format check.
                        it.startAt = s
                    }

                    4 -> {
                        it.endAt = s
                    }
                }
            }
        }

        fun setData(type: Int, data: MultiTaskItem) {
            // Called on focus gain and from bindText. The type must match the field the watcher is
            // attached to, or edits land in the wrong property.
            this.type = type
            this.data = data
        }
    }
}
