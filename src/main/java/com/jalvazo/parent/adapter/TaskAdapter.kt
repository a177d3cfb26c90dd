/*
 * Binds each KidTask to a row showing its name, its reward with a plus sign, and its start time.
 * It also sets an option button whose label comes from the task state and, for some states, from
 * the end time compared with the current clock. That label alone decides whether the button is
 * enabled and how it is styled.
 */
package com.jalvazo.parent.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidTask
import com.jalvazo.parent.R
import com.eldalin.base.extentions.getColor
import com.eldalin.base.extentions.getDrawable
import com.eldalin.base.view.elastic.ElasticTextView
import java.text.SimpleDateFormat
import java.util.Locale

class TaskAdapter : BaseQuickAdapter<KidTask, BaseViewHolder>(R.layout.item_task) {
    /**
     * Pattern of the StartAt and EndAt strings, used only for parsing. SimpleDateFormat.parse
     * throws ParseException on a string that does not match, and nothing in convert catches it.
     */
    private val dateFormat: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.SIMPLIFIED_CHINESE
        )
    }
    /**
     * Display pattern, used only to format the parsed start time again.
     */
    private val dateFormat2: SimpleDateFormat by lazy {
        SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm:ss",
            Locale.SIMPLIFIED_CHINESE
        )
    }

    override fun convert(holder: BaseViewHolder, item: KidTask) {
        holder.getView<TextView>(R.id.tv_name).text = item.Name
        holder.getView<TextView>(R.id.tv_gold).text = "+${item.Reward}"
        holder.getView<TextView>(R.id.tv_time).text =
            dateFormat2.format(dateFormat.parse(item.StartAt)) + "开始"
        holder.getView<ElasticTextView>(R.id.etv_option).also {
            // Delivering and Running are the only states that check EndAt against
            // System.currentTimeMillis(), so the same task can show a different label each time
            // the row is rebound.
            it.text = when (item.State) {
                TaskState.Delivering -> if (dateFormat.parse(item.EndAt).time < System.currentTimeMillis()) "任务超时" else "取消任务"
                TaskState.Running -> if (dateFormat.parse(item.EndAt).time < System.currentTimeMillis()) "任务完成" else "进行中"
                TaskState.Pause -> "任务暂停"
                TaskState.Completed -> "任务完成"
                TaskState.Deleted -> "任务删除"
                TaskState.Cancel -> "任务取消"
                else -> "未知"
            }
            // Only a task that can still be cancelled gets an active button
            if (it.text == "取消任务") {
                // Only a Delivering task whose EndAt has not yet passed gets this label, so
                // changing the label strings above would also change which rows are enabled.
                it.setEnable(true)
                it.background = getDrawable(R.drawable.btn_green_bord_7r)
                it.setTextColor(Color.parseColor("#ff28c784"))
            } else {
                it.setEnable(false)
                it.background = getDrawable(R.drawable.btn_gray_bord_7r)
                it.setTextColor(getColor(R.color.gray))
            }
        }
    }
}
