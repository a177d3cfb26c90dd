/*
 * Renders info-function tiles with an icon and a name. Each tile shows as enabled at full opacity
 * or disabled at half opacity, according to isEnable.
 */
package com.jalvazo.parent.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.parent.R
import com.jalvazo.parent.data.InfoFuncData
import com.eldalin.base.view.elastic.ElasticFrameLayout

class InfoFuncAdapter : BaseQuickAdapter<InfoFuncData, BaseViewHolder>(R.layout.item_info_func) {

    override fun convert(holder: BaseViewHolder, item: InfoFuncData) {
        holder.getView<ImageView>(R.id.iv_icon).setImageResource(item.src)
        holder.getView<TextView>(R.id.tv_name).text = item.name

        // Each branch writes both properties, so a recycled tile never carries over the look or
        // enabled state of the item bound before it.
        if (item.isEnable) {
            holder.getView<ElasticFrameLayout>(R.id.efl_container).alpha = 1f
            holder.getView<ElasticFrameLayout>(R.id.efl_container).setEnable(true)
        } else {
            holder.getView<ElasticFrameLayout>(R.id.efl_container).alpha = 0.5f
            holder.getView<ElasticFrameLayout>(R.id.efl_container).setEnable(false)
        }

    }

}
