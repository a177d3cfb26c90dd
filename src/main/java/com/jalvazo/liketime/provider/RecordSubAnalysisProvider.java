/*
 * Binds one RecordAccumulate whose type id names a RecordSubType, reusing the analysis row layout.
 * It shows the name, the total time, the share of totalValue and a bar scaled against maxValue in
 * the sub-type's color. Unlike the type-level providers, a missing sub-type does not hide the row;
 * a grey placeholder stands in, so every accumulate is drawn. A click reports the adapter position
 * to OnOperation.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.utils.AppUtils;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.StringUtils;

public class RecordSubAnalysisProvider extends CommonBinder<RecordAccumulate> {

    /**
     * Set by the owner before binding; convert divides by it for the percent text.
     */
    private int totalValue;
    /**
     * Largest total among the rows; convert scales every bar against it.
     */
    private int maxValue;
    private OnOperation onOperation;

    public RecordSubAnalysisProvider() {
        super(R.layout.item_record_analysis);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final RecordAccumulate accumulate) {
        //set data
        RecordSubType recordSubType = DBManager.getInstance().getRecordSubTypeById(accumulate.getTypeId());
        if (recordSubType == null) {   // 已有被删除的子类 未归类
            // The placeholder's color string must be parseable, because the bar color below goes
            // through Color.parseColor.
            recordSubType = new RecordSubType(-1L, -1L,"#BEBEBE","未归类", 0 ,0,"" ,0);
        }
        Context context = holder.getConvertView().getContext();
        holder.setText(R.id.tv_title, recordSubType.getTitle());
        String value = StringUtils.getHourMiniteString(accumulate.getTotalMinites());
        holder.setText(R.id.tv_value, value + "");
        String percent = getPercent(totalValue, accumulate.getTotalMinites());
        holder.setText(R.id.tv_percent, percent + "");
        int screenWidth = AppUtils.getScreenWidth(context);
        RoundCornerProgressBar roundProgressBar = holder.getView(R.id.rpb);
        int seekWidth;
        if (maxValue != 0) {
            // The width is the screen width less 32dp, times total over maxValue. A zero maxValue
            // skips the division and the bar falls to the 12dp minimum.
            seekWidth = (screenWidth - DensityUtils.dp2px(context, 32)) * accumulate.getTotalMinites() / maxValue;
        } else {
            seekWidth = 0;
        }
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
        // The color is parsed from the stored string, so every sub-type color must be in a form
        // Color.parseColor accepts.
        roundProgressBar.setProgressColor(Color.parseColor(recordSubType.getColor()));
        roundProgressBar.setProgress(100);

        //set listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOperation != null) {
                    onOperation.onItemClick(holder.getAdapterPosition());
                }
            }
        });


    }

    /**
     * Formats to one decimal, truncated. For total 200 and value 7, tmp is 35, which gives "3.5%".
     * A zero total gives an empty string.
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
