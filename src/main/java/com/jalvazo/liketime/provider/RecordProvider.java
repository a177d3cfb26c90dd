/*
 * Binds one RecordAccumulate row with the item_record layout. The RecordType found through
 * DBManager supplies the name and bar color, and the total minutes supply the time text. The owner
 * sets totalValue and maxValue before binding; they supply the percent and the bar length. A click
 * passes the adapter position to OnOperation.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.utils.AppUtils;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.StringUtils;

public class RecordProvider extends CommonBinder<RecordAccumulate> {

    /**
     * Denominator for the percent text; a zero here gives an empty string.
     */
    private int totalValue;
    /**
     * Row total that maps to the full bar width; a zero here makes every bar the 12dp minimum.
     */
    private int maxValue;

    private OnOperation onOperation;

    public RecordProvider() {
        super(R.layout.item_record);
    }

    @Override
    public void convert(final RecyclerViewHolder viewHolder, final RecordAccumulate recordAccumulate) {

        RecordType recordType = DBManager.getInstance().findRecordTypeById(recordAccumulate.getTypeId());
        // For a deleted type, placeholders are set, the bar is hidden, and the method returns
        // before the listener is touched.
        if (recordType == null) {
            viewHolder.setText(R.id.tv_title, "该类型已被删除");
            viewHolder.setText(R.id.tv_value, "--");
            viewHolder.setText(R.id.tv_percent, "--");
            viewHolder.getView(R.id.rpb).setVisibility(View.INVISIBLE);
            return;
        }
        //set data
        Context context = viewHolder.getConvertView().getContext();
        viewHolder.setText(R.id.tv_title, recordType.getTypeName());
        String value = StringUtils.getHourMiniteString(recordAccumulate.getTotalMinites());
        viewHolder.setText(R.id.tv_value, value + "");
        String percent = getPercent(totalValue, recordAccumulate.getTotalMinites());
        viewHolder.setText(R.id.tv_percent, percent + "");
        int screenWidth = AppUtils.getScreenWidth(context);
        RoundCornerProgressBar roundProgressBar = viewHolder.getView(R.id.rpb);
        // The bar is made visible before it is sized, because an earlier deleted-type binding of
        // this recycled view may have hidden it.
        roundProgressBar.setVisibility(View.VISIBLE);
        int seekWidth;
        if (maxValue != 0) {
            // The width scales with total over maxValue. For example, 30 of 120 minutes across
            // 984px of space gives 246px.
            seekWidth = (screenWidth - DensityUtils.dp2px(context, 32)) * recordAccumulate.getTotalMinites() / maxValue;
        } else {
            seekWidth = 0;
        }
        // A 12dp minimum keeps small shares visible.
        if (seekWidth < DensityUtils.dp2px(context, 12)) {
            seekWidth = DensityUtils.dp2px(context, 12);
        }

        LinearLayout.LayoutParams seekbarParams = new LinearLayout.LayoutParams(seekWidth,
                DensityUtils.dp2px(context, 8));
        seekbarParams.leftMargin = 0;
        seekbarParams.rightMargin = 0;
        seekbarParams.topMargin = 0;
        seekbarParams.bottomMargin = 0;
        roundProgressBar.setLayoutParams(seekbarParams);
        roundProgressBar.setProgressColor(recordType.getTypeColor());
        // Progress is always full; the width carries the length and the type supplies the color.
        roundProgressBar.setProgress(100);

        //set listener
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperation != null) {
                    // The adapter position is read at click time, not bind time, so it reflects
                    // any moves since binding.
                    onOperation.onItemClick(viewHolder.getAdapterPosition());
                }
            }
        });

    }

    /**
     * Formats to one decimal, truncated. For 1 of 3 minutes, tmp is 333, which gives "33.3%". A
     * value above total yields more than 100%.
     */
    public static String getPercent(int total, int value) {
        if (total != 0) {
            int tmp = value * 1000 / total;
            return tmp / 10 + "." + tmp % 10 + "%";
        } else {
            return "";
        }
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setOnOperation(OnOperation onOperation) {
        this.onOperation = onOperation;
    }

    public interface OnOperation {
        public void onItemClick(int position);
    }
}
