/*
 * Fills item_share_bottom with today's date and weekday, read from Calendar at bind time; the
 * bound ShareBottomBean is not read.
 */
package com.jalvazo.liketime.provider;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.event.ShareBottomBean;
import com.jalvazo.liketime.utils.TodoUtils;

import java.util.Calendar;

public class ShareBottomProvider extends CommonBinder<ShareBottomBean> {

    public ShareBottomProvider() {
        super(R.layout.item_share_bottom);
    }

    @Override
    public void convert(RecyclerViewHolder recyclerViewHolder, ShareBottomBean item) {
        Calendar calendar = Calendar.getInstance();
        int mWay = calendar.get(Calendar.DAY_OF_WEEK);
        recyclerViewHolder.setText(R.id.date, TodoUtils.getDateString(calendar.getTime()));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6; for
        // example, Wednesday, which is 4, becomes 3.
        recyclerViewHolder.setText(R.id.week, TodoUtils.getDayOfWeekString(mWay-1));

    }
}
