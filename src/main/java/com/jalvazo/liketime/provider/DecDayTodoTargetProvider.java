/*
 * Binds one DecDay to a target row. The row's background is either an image loaded with Glide or a
 * solid color, and it also shows the formatted target date, the title, a day count and a repeat
 * label. Clicks on the row container pass the current adapter position and the tagged day to an
 * optional OperationCallback.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.core.utils.StringUtil;
import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.utils.DateHelper;

public class DecDayTodoTargetProvider extends CommonBinder<DecDay> {

    private Context mContext;
    /**
     * Stays null until setOperationCallback is called; clicks do nothing meanwhile.
     */
    private OperationCallback operationCallback;


    public DecDayTodoTargetProvider(Context context) {
        super(R.layout.item_decday_todo_target_provider);
        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final DecDay day) {

        // Reset on every bind so a recycled row reports the day it currently shows.
        holder.getView(R.id.ll_main_container).setTag(day);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (DecDay) v.getTag());
                }
            }
        });


        ImageView imageView = holder.getView(R.id.iv_bg);
        // bgType 1 treats bgContent as a Glide source cropped to fill iv_bg; any other value hides
        // the image and applies bgColor to the container when it is set.
        if (day.bgType == 1) {
            Glide.with(mContext).load(day.bgContent).centerCrop().into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(day.bgColor)) {
                holder.getView(R.id.ll_main_container).setBackgroundColor(Color.parseColor(day.bgColor));
            }
        }


        holder.setText(R.id.tv_time, DateHelper.getDateString(day.targetDate, 7));

        holder.setText(R.id.title, day.title);


        long time2Target = DateHelper.millisecondInterval(DateHelper.createNewDate(StringUtil.stringToDate(day.targetDate), day.repeatType));
        // The count comes from the target date after createNewDate applies repeatType; a negative
        // value means that date has passed.
        int days = DateHelper.dayInterval(time2Target);


        if (days < 0) {//已过期
            // Past dates show the magnitude with a trailing plus: days = -3 displays 3+, and zero
            // gets its own label.
            holder.setText(R.id.tv_day, -days + "+");
        } else if (days > 0) {//未过期
            holder.setText(R.id.tv_day, days + "");
        } else {
            holder.setText(R.id.tv_day, "今");
        }


        // 0: no repeat, 1: monthly, 2: yearly
        switch (day.repeatType) {
            // A repeatType outside 0 to 2 matches no case and leaves tv_repeat as the last bind
            // set it.
            case 0:
                holder.getView(R.id.tv_repeat).setVisibility(View.GONE);
                break;
            case 1:
                holder.getView(R.id.tv_repeat).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_repeat, "每月");
                break;
            case 2:
                holder.getView(R.id.tv_repeat).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_repeat, "每年");
                break;
        }


    }


    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public interface OperationCallback {
        void onItemClicked(int position, DecDay day);
    }
}
