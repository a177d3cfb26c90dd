/*
 * Binds each account change record to a row showing its id, creation time, reason and signed
 * amount in yuan.
 */
package com.jalvazo.parent.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserFlowAmountListRsp
import com.jalvazo.parent.R

class UserFlowAdapter :
    BaseQuickAdapter<UserFlowAmountListRsp, BaseViewHolder>(R.layout.item_user_flow) {
    override fun convert(holder: BaseViewHolder, item: UserFlowAmountListRsp) {
        holder.getView<TextView>(R.id.tv_flow_id).text = "流水号：${item.Id}"
        holder.getView<TextView>(R.id.tv_time).text = "创建时间：${item.CreatedAt}"
        holder.getView<TextView>(R.id.tv_reason).text = "变更原因：${item.Reason}"
        val amount = item.OnPrice
        // A plus sign is added only when the amount is above zero, so 10 shows as "+10元", -10 as
        // "-10元" and 0 as "0元".
        val flagStr = if (amount > 0) "+" else ""
        holder.getView<TextView>(R.id.tv_amount).text = "${flagStr}${amount}元"
    }
}
