/*
 * Binds a kid's own gold-flow records with the record id, creation time, reason and a signed
 * amount. These rows omit the app name and user id shown in the child flow list.
 */
package com.jalvazo.parent.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidGoldFlowListRsp
import com.jalvazo.parent.R

@Suppress("DEPRECATION")
class KidGoldFlowListAdapter : BaseQuickAdapter<GetKidGoldFlowListRsp, BaseViewHolder>(R.layout.item_kid_gold_flow_list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: GetKidGoldFlowListRsp) {
        holder.getView<TextView>(R.id.tv_flow_id).text = "流水号：${item.Id}"
        holder.getView<TextView>(R.id.tv_time).text = "创建时间：${item.CreatedAt}"
        holder.getView<TextView>(R.id.tv_reason).text = "变更原因：${item.Reason}"

        // The sign is added only for positive values, so 10 reads "+10分" while -10 keeps its own
        // minus as "-10分".
        val amount = item.OnPrice.run { if (this > 0) "+" else "" } + item.OnPrice + "分"

        holder.getView<TextView>(R.id.tv_amount).text = amount
    }

}
