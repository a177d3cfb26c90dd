/*
 * Binds each SchoolInfo to one list row, showing its name, its grade and class as one label, and
 * its location after an address prefix.
 */
package com.jalvazo.parent.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.SchoolInfo
import com.jalvazo.parent.R

class SearchSchoolInfoAdapter :
    BaseQuickAdapter<SchoolInfo, BaseViewHolder>(R.layout.item_search_school_info) {
    override fun convert(holder: BaseViewHolder, item: SchoolInfo) {
        holder.getView<TextView>(R.id.tv_school_name).text = item.Name
        // For example, a Grade of 3 and a Class of 2 produce "3年级2班".
        holder.getView<TextView>(R.id.tv_school_class)
            .text = "${item.Grade}年级${item.Class}班"
        holder.getView<TextView>(R.id.tv_school_location)
            .text = "地址：${item.Location}"
    }
}
