/*
 * Shows linked children as selectable rows, each with a circular avatar loaded by Glide, a
 * nickname, and a gray background on the row whose UserId equals curDevice. curDevice is mutable,
 * but a row shows a new value only after it is rebound. Callers that change it must therefore
 * refresh the affected rows.
 */
package com.jalvazo.parent.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.parent.R
import com.eldalin.base.extentions.getDrawable

class ChooseDevicePopupAdapter(var curDevice: Long) :
    BaseQuickAdapter<ParentChildInfo, BaseViewHolder>(R.layout.item_device) {
    override fun convert(holder: BaseViewHolder, item: ParentChildInfo) {

        item.UserHead.let {
            // Glide loads only a non-empty URL; an empty one resets the view to ic_header. A failed load falls back to ic_header,
            // which is also shown while loading.
            if (!item.UserHead.isNullOrEmpty()) {
                Glide.with(holder.itemView).load(item.UserHead).apply(
                    RequestOptions.bitmapTransform(CircleCrop())
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_header)
                        .error(
                            R.mipmap.ic_header
                        )
                ).into(holder.getView<ImageView>(R.id.iv_header))
            } else {
                // Clearing first cancels any request still pending for this recycled ImageView.
                // Otherwise a late avatar from a previous child could overwrite the default icon.
                Glide.with(holder.itemView).clear(holder.getView<ImageView>(R.id.iv_header))
                holder.getView<ImageView>(R.id.iv_header).setImageResource(R.mipmap.ic_header)
            }
        }

        holder.getView<TextView>(R.id.tv_name).text = item.NickName

        if (item.UserId == curDevice) {
            holder.getView<LinearLayout>(R.id.ll_container).background = getDrawable(R.drawable.bg_gray_10r)
        } else {
            // Resetting to null is needed because rows are recycled; without it, a row that once
            // held the current device would stay gray.
            holder.getView<LinearLayout>(R.id.ll_container).background = null
        }


    }

}
