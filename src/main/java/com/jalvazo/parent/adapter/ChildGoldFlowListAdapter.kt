/*
 * Binds one gold-flow record per row of a quick-adapter list. Each row gets the app name, record
 * id, creation time, reason and user id behind fixed Chinese labels, plus a signed amount.
 */
package com.jalvazo.parent.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ChildrenGoldFlowRsp
import com.jalvazo.parent.R

@Suppress("DEPRECATION")
class ChildGoldFlowListAdapter : BaseQuickAdapter<ChildrenGoldFlowRsp, BaseViewHolder>(R.layout.item_child_gold_flow_list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ChildrenGoldFlowRsp) {
        holder.getView<TextView>(R.id.tv_app).text = item.AppName

        holder.getView<TextView>(R.id.tv_flow_id).text = "流水号：${item.Id}"
        holder.getView<TextView>(R.id.tv_time).text = "创建时间：${item.CreatedAt}"
        holder.getView<TextView>(R.id.tv_reason).text = "变更原因：${item.Reason}"
        holder.getView<TextView>(R.id.tv_source).text = "学生ID：${item.UserId}"

        // A positive OnPrice gets an explicit plus sign, and a negative one keeps its own minus.
        // So 5 becomes "+5分", -3 becomes "-3分" and 0 becomes "0分".
        val amount = item.OnPrice.run { if (this > 0) "+" else "" } + item.OnPrice + "分"

        holder.getView<TextView>(R.id.tv_amount).text = amount
    }

}
