/*
 * Fills a task row from a KidTask with the ids, minimum time in seconds, reward, start and end
 * times and name, each behind a Chinese label; the reward text is prefixed with a plus.
 */
package com.jalvazo.parent.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidTask
import com.jalvazo.parent.R

@Suppress("DEPRECATION")
class ChildTaskListAdapter : BaseQuickAdapter<KidTask, BaseViewHolder>(R.layout.item_child_task_list) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: KidTask) {
        holder.getView<TextView>(R.id.tv_task_id).text = "学生ID：${item.UserId}"

        holder.getView<TextView>(R.id.tv_task_id).text = "任务ID：${item.TaskId}"
        // MinTime is printed unchanged with a seconds suffix, so 60 gives "最低：60秒".
        holder.getView<TextView>(R.id.tv_min).text = "最低：${item.MinTime}秒"
        holder.getView<TextView>(R.id.tv_gold).text = "+${item.Reward}分"
        holder.getView<TextView>(R.id.tv_start).text = "开始时间：${item.StartAt}"
        holder.getView<TextView>(R.id.tv_end).text = "结束时间：${item.EndAt}"
        holder.getView<TextView>(R.id.tv_name).text = item.Name


    }

}
