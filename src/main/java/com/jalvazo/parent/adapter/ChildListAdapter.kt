/*
 * Binds each child's record into a row from the info and taskConfig parts of a ChildListItem. A
 * row shows a numbered heading, user id, gold balance, nickname, registration time and the current
 * task mode.
 */
package com.jalvazo.parent.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserTaskPattern
import com.jalvazo.parent.R
import com.jalvazo.parent.data.ChildListItem

@Suppress("DEPRECATION")
class ChildListAdapter : BaseQuickAdapter<ChildListItem, BaseViewHolder>(R.layout.item_child_list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: ChildListItem) {
        // The heading counts from one, so the row at adapter position 0 reads as child 1.
        holder.getView<TextView>(R.id.tv_title).text = "---绑定子女${holder.bindingAdapterPosition+1}信息---"
        holder.getView<TextView>(R.id.tv_id).text = "用户ID：${item.info.UserId}"
        holder.getView<TextView>(R.id.tv_gold).text = "用户学分：${item.info.UserGoldCoinBalance}"
        holder.getView<TextView>(R.id.tv_nick_name).text = "昵称：${item.info.NickName}"
        holder.getView<TextView>(R.id.tv_register_time).text = "注册时间：${item.info.RegisterTime}"
        // Only OnHolidayTask shows the holiday label; any other pattern value shows the school
        // label.
        holder.getView<TextView>(R.id.tv_task_pattern).text = "任务模式：${if (item.taskConfig.TaskPattern == UserTaskPattern.OnHolidayTask) "假期" else "上学"}"
    }

}
