/*
 * Shows TimeEntry rows in item_time_entry_muilty_check as TagViews that are always checked and
 * have no check circle. Each row is named and coloured from the entry's RecordType and shows the
 * entry's total time. When a non-zero total has been set through setTotalMinites, the row also
 * shows the entry's share of that total. There is no click handler in the binding.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.TimeEntry;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.view.TagView;

import java.util.HashMap;

public class TimeEntryCannotCheckProvider extends CommonBinder<TimeEntry> {


    public interface OnItemSelectLisener {

        void onSelect();

        void onCancelSelect();

        void onItemClick(int position);

    }

    private OnItemSelectLisener mOnItemSelectLisener;


    //选中项的实例集合
    private  HashMap<Long, TimeEntry> mCheckedItems;


    //总时长
    private int totalMinites = 0;

    public void setTotalMinites(int totalMinites) {
        this.totalMinites = totalMinites;
    }

    public TimeEntryCannotCheckProvider(Context context) {

        super(R.layout.item_time_entry_muilty_check);
    }


    //以千分比整数计算，保留一位小数
    public static String getPercent(int total, int part) {
        int permille = part * 1000 / total;
        return permille / 10 + "." + permille % 10 + "%";

    }

    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, final TimeEntry item) {

        TagView tvChild = recyclerViewHolder.getView(R.id.tv_name);
        tvChild.setNeedDrawCheckCircle(false);
        tvChild.setTag(item);
        tvChild.setText(item.getRecordType().getTypeName());
        tvChild.setMainColor(item.getRecordType().getTypeColor());


        TextView timeView = recyclerViewHolder.getView(R.id.tv_totaltime);


        // Drawn checked on every bind, and nothing in this provider ever changes that state.
        tvChild.setChecked(true);
        // This guard keeps getPercent from dividing by zero.
        if (totalMinites !=0) {
            timeView.setText(StringUtils.getHourMiniteString(item.getTotalMinite()) + "    " +getPercent(totalMinites, item.getTotalMinite()));
        } else {
            timeView.setText(StringUtils.getHourMiniteString(item.getTotalMinite()));
        }

    }


}
