/*
 * Binds RecordSubType items to TagViews in item_record_type_single_check for single selection,
 * with no check circle drawn. Every click makes that row the selection, whatever its typeId, and
 * reports the position to the listener. cPosition is only read while binding, so the highlight
 * moves after the adapter rebinds. Callers can read or overwrite the selection through the
 * position accessors.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.view.TagView;

public class RecordSubTypeSingleCheckProvider extends CommonBinder<RecordSubType> {
    /**
     * Adapter position of the selected row, seeded from the constructor.
     */
    private int cPosition;

    public interface OnItemSelectListener {
        public void onSelect(int position);
    }

    private OnItemSelectListener onItemSelectListener;

    public RecordSubTypeSingleCheckProvider(Context context, int tempCheckItem) {
        super(R.layout.item_record_type_single_check);

        this.cPosition = tempCheckItem;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final RecordSubType item) {

        TagView tvChild = holder.getView(R.id.tv_name);
        tvChild.setTag(item);
        tvChild.setText(item.getTitle());
        // Only the main colour is set; the unchecked background keeps TagView's own setting.
        tvChild.setMainColor(Color.parseColor(item.getColor()));
        //单选模式下不绘制勾选圆圈
        tvChild.setNeedDrawCheckCircle(false);

        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed, which would leave no row checked on the next bind.
                cPosition = holder.getAdapterPosition();

                if (onItemSelectListener != null) {
                    onItemSelectListener.onSelect(holder.getAdapterPosition());
                }

            }
        });

        // Compared on each bind so a recycled view drops any checked state left over from its
        // previous position.
        if (holder.getAdapterPosition() == cPosition) {

            tvChild.setChecked(true);

        } else {

            tvChild.setChecked(false);

        }

    }




    public int getCurrentPosition() {
        return cPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.cPosition = currentPosition;
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

}
