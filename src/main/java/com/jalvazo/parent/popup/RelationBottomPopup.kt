/*
 * Bottom sheet that shows a RelationAdapter supplied by the caller as a grid, and runs onConfirm
 * when the confirm button is tapped. setTitle fills in the title text.
 */
package com.jalvazo.parent.popup

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.RelationAdapter
import com.jalvazo.parent.listspacing.GridSpacingItem
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.view.elastic.ElasticTextView

class RelationBottomPopup(
    private val adapter: RelationAdapter,
    private val ct: Context,
    private val spanCount: Int,
    private val onConfirm: ()->Unit
) : BottomPopupView(ct) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_relation
    }

    override fun onCreate() {
        super.onCreate()
        val rvList = findViewById<RecyclerView>(R.id.rcl_relation)
        rvList?.let {
            // spanCount sets both the spacing decoration and the GridLayoutManager, so the two
            // always use the same column count.
            it.addItemDecoration(GridSpacingItem(dp2px(16f), spanCount))
            it.adapter = adapter
            it.layoutManager = GridLayoutManager(ct, spanCount)
        }

        // Debounced click handler: the popup is dismissed first, and onConfirm runs after that.
        findViewById<ElasticTextView>(R.id.etv_confirm).onClickDebounced {
            dismiss()
            onConfirm.invoke()
        }
    }

    /**
     * The view is looked up on every call, so the popup's layout must already be inflated.
     */
    fun setTitle(relation: String) {
        findViewById<TextView>(R.id.tv_relation).text = relation
    }
}
