/*
 * Binds MineListData rows, setting each row's icon from a drawable resource id and its label from
 * the item's name.
 */
package com.jalvazo.parent.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.parent.R
import com.jalvazo.parent.data.MineListData

class MineListAdapter : BaseQuickAdapter<MineListData, BaseViewHolder>(R.layout.item_mine) {


    override fun convert(holder: BaseViewHolder, item: MineListData) {

        holder.getView<ImageView>(R.id.iv_icon).setImageResource(item.src)
        holder.getView<TextView>(R.id.tv_name).text = item.name

    }

}
