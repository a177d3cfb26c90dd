package com.jalvazo.liketime.provider;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.utils.TodoUtils;

public class TimeLineTitleProvider extends CommonBinder<String> {
    public TimeLineTitleProvider() {
        super(R.layout.provider_time_line_title);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String date) {
        holder.setText(R.id.tv_day, TodoUtils.getDateString(date, 3));
        holder.setText(R.id.tv_week_day, TodoUtils.getDateString(date, 0));
        holder.setText(R.id.tv_month_year, TodoUtils.getDateString(date, 4));
    }

}
