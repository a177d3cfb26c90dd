/*
 * Shows RecordSubType items as TagViews in item_record_subtype, coloured from each item's colour
 * string. Every row is drawn unchecked. Clicks still update cPosition, except for typeId -1 items,
 * and report the adapter position to the listener. The selection is therefore kept and readable
 * through getCurrentPosition without ever being drawn.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.view.TagView;

public class RecordSubTypeTagShowProvider extends CommonBinder<RecordSubType> {
    /**
     * Last clicked adapter position, seeded from the constructor; it never affects rendering in
     * this provider.
     */
    private int cPosition;

    public interface OnItemSelectLisener {

        void onSelect(int position);

    }

    private OnItemSelectLisener mOnItemSelectLisener;

    public RecordSubTypeTagShowProvider(Context context, int tempCheckItem) {
        super(R.layout.item_record_subtype);
        this.cPosition = tempCheckItem;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final RecordSubType item) {

        TagView tvChild = holder.getView(R.id.tv_name);
        tvChild.setTag(item);
        tvChild.setText(item.getTitle());
        tvChild.setMainColor(Color.parseColor(item.getColor()));
        tvChild.setUnCheckBgColor(Color.parseColor(item.getColor()));

        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Items with typeId -1 do not change the stored position, but the listener is
                // still told which row was clicked.
                if (((RecordSubType) v.getTag()).getTypeId() != -1) {
                    cPosition = holder.getAdapterPosition();
                }

                if (mOnItemSelectLisener != null) {
                    mOnItemSelectLisener.onSelect(holder.getAdapterPosition());
                }

            }
        });

        // Unconditional, so any recycled view always comes back unchecked whatever cPosition
        // holds.
        tvChild.setChecked(false);

    }




    public int getCurrentPosition() {
        return cPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.cPosition = currentPosition;
    }

    public void setOnItemSelectLisener(OnItemSelectLisener ONItemSelectLisener) {
        this.mOnItemSelectLisener = ONItemSelectLisener;
    }

}
