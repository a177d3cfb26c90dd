/*
 * Binds one RecordAccumulate row in an analysis list. It looks up the accumulate's RecordType
 * through DBManager and shows the type name, the total time, its share of totalValue and a colored
 * bar scaled against maxValue. The owner should call setTotalValue and setMaxValue before rows are
 * bound, because convert reads both fields. Left at zero, they give an empty percent and bars at
 * the minimum width. A click reports the adapter position to OnOperation.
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

public class RecordAnalysisProvider extends CommonBinder<RecordAccumulate> {

    /**
     * Sum of minutes over all rows; it is the denominator for the percent text.
     */
    private int totalValue;
    /**
     * Largest row total; a row with this total gets the full available bar width.
     */
    private int maxValue;
    private OnOperation onOperation;

    public RecordAnalysisProvider() {
        super(R.layout.item_record_analysis);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final RecordAccumulate accumulate) {
        RecordType recordType = DBManager.getInstance().findRecordTypeById(accumulate.getTypeId());
        if (recordType != null) {
            //set data
            Context context = holder.getConvertView().getContext();
            holder.setText(R.id.tv_title, recordType.getTypeName());
            String value = StringUtils.getHourMiniteString(accumulate.getTotalMinites());
            holder.setText(R.id.tv_value, value + "");
            String percent = getPercent(totalValue, accumulate.getTotalMinites());
            holder.setText(R.id.tv_percent, percent + "");
            int screenWidth = AppUtils.getScreenWidth(context);
            RoundCornerProgressBar roundProgressBar = holder.getView(R.id.rpb);
            int seekWidth;
            if (maxValue != 0) {
                // The bar width is this row's share of maxValue, applied to the screen width less
                // 32dp. For example, if that space is 984px, a 60-minute total against a
                // 120-minute max gives 492px.
                seekWidth = (screenWidth - DensityUtils.dp2px(context, 32)) * accumulate.getTotalMinites() / maxValue;
            } else {
                seekWidth = 0;
            }
            // Clamped to at least 12dp so that tiny or zero totals still show a visible rounded
            // stub.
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
            // Progress is always full; the layout width set above carries the length, not the
            // progress value.
            roundProgressBar.setProgress(100);
            roundProgressBar.setVisibility(View.VISIBLE);

            //set listener
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperation != null) {
                        // The position is read when the click happens, so the callback gets the
                        // row's current place even after items have moved.
                        onOperation.onItemClick(holder.getAdapterPosition());
                    }
                }
            });
        } else {
            // A deleted type gets placeholders and a hidden bar; this branch leaves the listener
            // as it is.
            holder.getView(R.id.rpb).setVisibility(View.INVISIBLE);
            holder.setText(R.id.tv_title, "该类型已被删除");
            holder.setText(R.id.tv_value, "--");
            holder.setText(R.id.tv_percent, "--");
        }

    }

    /**
     * Formats a percent to one decimal, truncated rather than rounded. For total 240 and value 50,
     * tmp is 208, which gives "20.8%". A zero total returns an empty string instead of dividing.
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
