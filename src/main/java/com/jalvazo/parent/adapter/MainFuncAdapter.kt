/*
 * Binds main-screen function tiles: a name, a background drawable used as the icon, a number shown
 * only on the credit tile, and an enabled or dimmed state.
 */
package com.jalvazo.parent.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.parent.R
import com.jalvazo.parent.data.MainFuncData
import com.eldalin.base.view.elastic.ElasticFrameLayout

class MainFuncAdapter : BaseQuickAdapter<MainFuncData, BaseViewHolder>(R.layout.item_main_func) {
    override fun convert(holder: BaseViewHolder, item: MainFuncData) {
        holder.getView<TextView>(R.id.tv_name).text = item.name
        holder.getView<TextView>(R.id.tv_icon).setBackgroundResource(item.src)

        // The score tile is picked by an exact match on its display name. Other tiles get empty
        // text, so a recycled view does not keep a stale score.
        if (item.name == "学分") {
            holder.getView<TextView>(R.id.tv_icon).text = "${item.score}"
        } else {
            holder.getView<TextView>(R.id.tv_icon).text = ""
        }

        val efl = holder.getView<ElasticFrameLayout>(R.id.efl_container)
        if (item.isEnable) {
            efl.setEnable(true)
            efl.alpha = 1f
        } else {
            efl.setEnable(false)
            efl.alpha = 0.5f
        }

    }

}
