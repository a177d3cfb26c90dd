/*
 * Binds each credit score change record to a row showing its id, creation time, reason, the ID of
 * the user who gave the rating, and the signed amount in points.
 */
package com.jalvazo.parent.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserCreditScoreFlowAmountRsp
import com.jalvazo.parent.R

class UserCreditScoreFlowAdapter :
    BaseQuickAdapter<UserCreditScoreFlowAmountRsp, BaseViewHolder>(R.layout.item_user_credit_score_flow) {
    override fun convert(holder: BaseViewHolder, item: UserCreditScoreFlowAmountRsp) {
        holder.getView<TextView>(R.id.tv_flow_id).text = "流水号：${item.Id}"
        holder.getView<TextView>(R.id.tv_time).text = "创建时间：${item.CreatedAt}"
        holder.getView<TextView>(R.id.tv_reason).text = "变更原因：${item.Reason}"

        holder.getView<TextView>(R.id.tv_source).text = "评价人ID：${item.SourceUserId}"

        val amount = item.OnPrice
        // Only positive amounts get a "+" here. A negative amount prints its own minus sign and
        // zero gets no sign, so 5 shows as "+5分", -3 as "-3分" and 0 as "0分".
        val flagStr = if (amount > 0) "+" else ""
        holder.getView<TextView>(R.id.tv_amount).text = "${flagStr}${amount}分"
    }
}
