/*
 * Binds a TimeEntry row in a multi-select list. Each bind paints a TagView with the entry's type
 * name and color and fills in the total-time text. Tapping the tag toggles that type's id in a
 * HashMap keyed by type id. The map is the selection state that convert, isChecked and
 * getCheckValues all read, and toggleCheckedId and setCheckedItems rebind every row through the
 * adapter after changing it. setTotalMinites must hold a nonzero total before rows bind, or
 * unchecked rows show no percentage.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.TimeEntry;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.view.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeEntryMultiCheckProvider extends CommonBinder<TimeEntry> {
    /**
     * Selection keyed by RecordType id. It stays null until the first toggle or setCheckedItems,
     * and isChecked treats null as nothing selected.
     */
    private HashMap<Long, TimeEntry> mCheckedItems = null;
    /**
     * Divisor for getPercent. Zero means no percentage is shown, which also keeps convert from
     * dividing by zero.
     */
    private int totalMinites = 0;

    public TimeEntryMultiCheckProvider(Context context) {
        super(R.layout.item_time_entry_muilty_check);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final TimeEntry typeFile) {
        TagView tv = holder.getView(R.id.tv_name);
        tv.setNeedDrawCheckCircle(false);
        tv.setTag(typeFile);
        tv.setText(typeFile.getRecordType().getTypeName());
        tv.setMainColor(typeFile.getRecordType().getTypeColor());
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry from the tag set in this bind, so a recycled view toggles the
                // type it now shows.
                TimeEntry recordType = (TimeEntry) view.getTag();
                toggleCheckedId(recordType.getRecordType().getTypeId(), recordType, view);
            }
        });

        TextView totalTimeTextView = holder.getView(R.id.tv_totaltime);
        // Rows whose id is in the map get setChecked(false) and only the duration. The others get
        // setChecked(true) and, when a total is set, their share appended after the duration.
        if (isChecked(typeFile.getRecordType().getTypeId())) {
            tv.setChecked(false);
            totalTimeTextView.setText(StringUtils.getHourMiniteString(typeFile.getTotalMinite()));
        } else {
            tv.setChecked(true);
            if (totalMinites != 0) {
                totalTimeTextView.setText(StringUtils.getHourMiniteString(typeFile.getTotalMinite()) + "    " + getPercent(totalMinites, typeFile.getTotalMinite()));
            } else {
                totalTimeTextView.setText(StringUtils.getHourMiniteString(typeFile.getTotalMinite()));
            }
        }
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemSelectLisener != null) {
                    // The position is read at click time, so it reflects any moves since the bind.
                    mOnItemSelectLisener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public static String getPercent(int big, int per) {
        // share of per in big, with one decimal place
        int result = per * 1000 / big;
        // Example: big 480 and per 90 give 90000 / 480 = 187 by integer division, shown as 18.7%,
        // so the last digit is truncated, not rounded; a per above 2147483 overflows the int
        // multiply.
        return (result / 10) + "." + (result % 10) + "%";
    }

    public HashMap<Long, TimeEntry> getmCheckedItems() {
        return mCheckedItems;
    }

    public boolean isChecked(Long typeId) {
        if (null == mCheckedItems) return false;
        return mCheckedItems.containsKey(typeId);
    }

    public void setCheckedItems(HashMap<Long, TimeEntry> checkedItems) {
        // Keeps the caller's map itself, so later toggles change that same map.
        this.mCheckedItems = checkedItems;
        this.getAdapter().notifyDataSetChanged();
    }

    public void setTotalMinites(int totalMinites) {
        this.totalMinites = totalMinites;
    }

    public void toggleCheckedId(Long id, TimeEntry typeFile, View view) {
        if (this.mCheckedItems == null) {
            this.mCheckedItems = new HashMap<>();
        }
        // The listener learns only that an id was added or removed, not which one;
        // getmCheckedItems gives the full selection.
        if (!this.mCheckedItems.containsKey(id)) {
            this.mCheckedItems.put(id, typeFile);
            if (null != mOnItemSelectLisener) {
                mOnItemSelectLisener.onSelect();
            }
        } else {
            this.mCheckedItems.remove(id);
            if (null != mOnItemSelectLisener) {
                mOnItemSelectLisener.onCancelSelect();
            }
        }
        // Rebinds every row so checked states and percentages redraw from the new map.
        this.getAdapter().notifyDataSetChanged();
    }

    public List<TimeEntry> getCheckValues() {
        if (mCheckedItems == null || mCheckedItems.size() == 0) {
            // Returns null rather than an empty list when nothing is selected. Element order
            // follows HashMap iteration, not list order.
            return null;
        }
        List<TimeEntry> checkFiles = new ArrayList<>();
        for (Long key : mCheckedItems.keySet()) {
            checkFiles.add(mCheckedItems.get(key));
        }
        return checkFiles;
    }

    private OnItemSelectLisener mOnItemSelectLisener;

    public void setOnItemSelectLisener(OnItemSelectLisener l) {
        this.mOnItemSelectLisener = l;
    }

    public interface OnItemSelectLisener {
        void onItemClick(int position);

        void onSelect();

        void onCancelSelect();
    }

}
