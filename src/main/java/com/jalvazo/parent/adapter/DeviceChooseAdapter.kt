/*
 * Lists device types as tiles with a name and an icon resource, and dims and disables any tile
 * whose isEnable is false.
 */
package com.jalvazo.parent.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.parent.R
import com.jalvazo.parent.data.DeviceType
import com.eldalin.base.view.elastic.ElasticFrameLayout

class DeviceChooseAdapter : BaseQuickAdapter<DeviceType, BaseViewHolder>(R.layout.item_device_type) {
    override fun convert(holder: BaseViewHolder, item: DeviceType) {

        holder.getView<TextView>(R.id.tv_device).text = item.name
        holder.getView<ImageView>(R.id.iv_device).setImageResource(item.src)

        // Both branches set the enabled state and the alpha, because recycled views keep whatever
        // the previous item set. Enabled tiles are fully opaque and disabled ones half
        // transparent.
        if (item.isEnable) {
            holder.getView<ElasticFrameLayout>(R.id.efl_layout).setEnable(true)
            holder.getView<ElasticFrameLayout>(R.id.efl_layout).alpha = 1f
        } else {
            holder.getView<ElasticFrameLayout>(R.id.efl_layout).setEnable(false)
            holder.getView<ElasticFrameLayout>(R.id.efl_layout).alpha = 0.5f
        }
    }
}
