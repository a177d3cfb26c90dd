/*
 * Lets the user pick a relation from a bottom popup attached to a view, reporting the choice
 * through the callback. Tapping the last list entry closes the popup and opens a dialog for typing
 * a custom relation. The popup is assigned in init, before the lazily built dialog can be created,
 * so the dialog's handlers can use it.
 */
package com.jalvazo.parent.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import com.lxj.xpopup.XPopup
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.RelationAdapter
import com.jalvazo.parent.data.getRelationList
import com.jalvazo.parent.dialog.CommonDialogBuilder
import com.jalvazo.parent.popup.RelationBottomPopup
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast

/**
 * A getter rather than a stored value, so every read calls getRelationList again.
 */
private val RelationList get() = getRelationList()

class ChooseRelation(
    private var context: Context,
    attachAt: View,
    callback: (relation: String) -> Unit
) {

    // Built only the first time the custom-relation entry is tapped, so the view is inflated at
    // most once per instance.
    private val dialogBuilder by lazy {

        val relationOtherView =
            LayoutInflater.from(context).inflate(R.layout.dialog_relation_other, null, false)

        CommonDialogBuilder(
            relationOtherView
        ).also { dialogBuilder ->
            relationOtherView.findViewById<View>(R.id.etv_cancel).onClickDebounced {
                dialogBuilder.dialog.dismiss()

            }
            relationOtherView.findViewById<View>(R.id.etv_confirm).onClickDebounced {
                val relation = relationOtherView.findViewById<EditText>(R.id.et_input).text.toString()
                // Empty input shows a toast and leaves the dialog open, so the callback never gets
                // an empty relation.
                if (relation.isEmpty()) {
                    "请输入关系".toast()
                } else {
                    // The title shows the typed text, because the list entry itself only stands
                    // for the custom option.
                    popup.setTitle("我是TA的 $relation")
                    callback(relation)
                    dialogBuilder.dialog.dismiss()
                }
            }
        }
    }

    // Passed to the adapter when it is created, so changing it afterwards has no effect.
    private var defaultPosition:Int = 0

    internal val relationAdapter by lazy {
        RelationAdapter(defaultPosition).apply {
            addChildClickViewIds(R.id.efl_container)
            setOnItemChildClickListener { _, view, position ->
                if (view.id == R.id.efl_container) {
                    setPositionChecked(position)
                    // The last entry opens the dialog for entering a custom relation
                    if (position == RelationList.size - 1) {
                        popup.dismiss()
                        dialogBuilder.dialog.show()
                    }else {
                        // The popup title takes the text of the entry at the adapter's checked
                        // position.
                        popup.setTitle(RelationList[checkPosition])
                    }
                }
            }
            setNewInstance(RelationList)
        }
    }

    internal lateinit var popup: RelationBottomPopup

    init {
        popup = XPopup.Builder(context).atView(
            attachAt
        ).asCustom(RelationBottomPopup(relationAdapter, context, 4) {
            // On the popup's callback, the entry at the adapter's checked position is reported.
            callback(RelationList[relationAdapter.checkPosition])
        }) as RelationBottomPopup
    }

    fun show() {
        popup.show()
    }
}
