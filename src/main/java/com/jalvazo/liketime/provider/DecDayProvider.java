/*
 * Binds a DecDay into the item_decday_provider row with a background, a formatted date, the title,
 * a day count derived from the target date and repeat type, and a repeat label. Taps on the main
 * container send the adapter position and the tagged DecDay to an optional OperationCallback.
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

public class DecDayProvider extends CommonBinder<DecDay> {
    private Context mContext;
    private OperationCallback operationCallback;

    public DecDayProvider(Context context) {
        super(R.layout.item_decday_provider);
        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, DecDay day) {
        holder.getView(R.id.ll_main_container).setTag(day);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (DecDay) v.getTag());
                }
            }
        });
        ImageView ivBg = holder.getView(R.id.iv_bg);
        // bgType 1 loads bgContent with Glide, center-cropped, into the image view; any other
        // value hides the image and, when bgColor is non-empty, paints the container with that
        // parsed color.
        if (day.bgType == 1) {
            Glide.with(mContext).load(day.bgContent).centerCrop().into(ivBg);
            ivBg.setVisibility(View.VISIBLE);
        } else {
            ivBg.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(day.bgColor)) {
                holder.getView(R.id.ll_main_container).setBackgroundColor(Color.parseColor(day.bgColor));
            }
        }
        holder.setText(R.id.tv_time, DateHelper.getDateString(day.targetDate, 7));
        holder.setText(R.id.title, day.title);
        // The target date string is turned into a Date, adjusted by createNewDate for the repeat
        // type, made into a millisecond interval and then into a whole-day count.
        int days = DateHelper.dayInterval(DateHelper.millisecondInterval(DateHelper.createNewDate(StringUtil.stringToDate(day.targetDate), day.repeatType)));
        // A negative count shows its absolute value with a trailing plus, so -3 gives "3+"; a
        // positive count shows unchanged, so 5 gives "5"; zero shows a fixed one-character label.
        if (days < 0) {
            holder.setText(R.id.tv_day, "" + (-days) + "+");
        } else if (days > 0) {
            holder.setText(R.id.tv_day, "" + (days));
        } else {
            holder.setText(R.id.tv_day, "今");
        }
        // Type 0 hides the repeat label and types 1 and 2 show fixed labels, while any other value
        // leaves the view as it was last bound.
        switch (day.repeatType) {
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
