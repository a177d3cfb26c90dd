/*
 * Binds a TimeSubEntry row in a multi-select list. It uses the same layout and logic as
 * TimeEntryMultiCheckProvider, but the title and color come from the subtype. Tapping the tag
 * toggles the subtype id in a HashMap that convert, isChecked and getCheckValues all read, and
 * each change rebinds every row through the adapter. setTotalMinites supplies the divisor for the
 * percentage shown on unchecked rows; zero hides it.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.TimeSubEntry;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.view.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimeSubEntryMultiCheckProvider extends CommonBinder<TimeSubEntry> {
    /**
     * Null until the first toggle or setCheckedItems. isChecked treats null as an empty selection.
     */
    private HashMap<Long, TimeSubEntry> mCheckedItems = null;
    private int totalMinites = 0;

    public TimeSubEntryMultiCheckProvider(Context context) {
        super(R.layout.item_time_entry_muilty_check);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final TimeSubEntry typeFile) {
        TagView tv = holder.getView(R.id.tv_name);
        tv.setNeedDrawCheckCircle(false);
        tv.setTag(typeFile);
        tv.setText(typeFile.getRecordType().getTitle());
        // The color is stored as a string here. Color.parseColor throws IllegalArgumentException
        // if it cannot be parsed, which aborts the bind.
        tv.setMainColor(Color.parseColor(typeFile.getRecordType().getColor()));
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry comes from the tag set in this bind, so a recycled view toggles the
                // subtype it now shows.
                TimeSubEntry recordType = (TimeSubEntry) view.getTag();
                toggleCheckedId(recordType.getRecordType().getId(), recordType, view);
            }
        });

        TextView totalTimeTextView = holder.getView(R.id.tv_totaltime);
        // Selected ids get setChecked(false) and only the duration. Unselected ones get
        // setChecked(true), plus their share when a total is set.
        if (isChecked(typeFile.getRecordType().getId())) {
            tv.setChecked(false);
            totalTimeTextView.setText(StringUtils.getHourMiniteString(typeFile.getTotalMinite()));
        } else {
            tv.setChecked(true);
            // Keeps getPercent from dividing by zero.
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
                    mOnItemSelectLisener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public static String getPercent(int big, int per) {
        // share of per in big, with one decimal place
        int result = per * 1000 / big;
        // Example: big 600 and per 45 give 45000 / 600 = 75, shown as 7.5%; a per above 2147483
        // overflows the int multiply.
        return (result / 10) + "." + (result % 10) + "%";
    }

    public HashMap<Long, TimeSubEntry> getmCheckedItems() {
        return mCheckedItems;
    }

    public boolean isChecked(Long typeId) {
        if (null == mCheckedItems) return false;
        return mCheckedItems.containsKey(typeId);
    }

    public void setCheckedItems(HashMap<Long, TimeSubEntry> checkedItems) {
        // Stores the caller's map directly, so later toggles edit that same map.
        this.mCheckedItems = checkedItems;
        this.getAdapter().notifyDataSetChanged();
    }

    public void setTotalMinites(int totalMinites) {
        this.totalMinites = totalMinites;
    }

    public void toggleCheckedId(Long id, TimeSubEntry typeFile, View view) {
        if (this.mCheckedItems == null) {
            this.mCheckedItems = new HashMap<>();
        }
        // The listener is told only that an id was added or removed; getmCheckedItems gives the
        // whole selection.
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
        // Rebinds all rows so every checked state and percentage reflects the new map.
        this.getAdapter().notifyDataSetChanged();
    }

    public List<TimeSubEntry> getCheckValues() {
        if (mCheckedItems == null || mCheckedItems.size() == 0) {
            // Returns null rather than an empty list when nothing is selected. Element order
            // follows HashMap iteration.
            return null;
        }
        List<TimeSubEntry> checkFiles = new ArrayList<>();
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
