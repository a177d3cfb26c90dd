/*
 * Binds RecordType items to TagViews in item_record_type, using the integer type colour as both
 * the main and the unchecked background colour. A click records the row's adapter position in
 * cPosition unless the type id is -1, and always forwards the position to the listener. A row is
 * checked when its bound position equals cPosition. Because checking only happens on bind, the
 * caller must refresh the adapter for a new selection to show.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.view.TagView;

public class RecordTypeProvider extends CommonBinder<RecordType> {
    /**
     * Adapter position of the checked type, seeded from the constructor and replaceable through
     * setCurrentPosition.
     */
    private int cPosition;

    public interface OnItemSelectListener {

        void onSelect(int position);

    }

    private OnItemSelectListener mOnItemSelectListener;

    public RecordTypeProvider(Context context, int tempCheckItem) {
        super(R.layout.item_record_type);
        this.cPosition = tempCheckItem;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final RecordType item) {

        TagView tvChild = holder.getView(R.id.tv_name);
        tvChild.setTag(item);
        tvChild.setText(item.getTypeName());
        tvChild.setMainColor(item.getTypeColor());
        tvChild.setUnCheckBgColor(item.getTypeColor());

        //点击事件
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //如果不是‘－1’说明选中标签


                if (((RecordType) v.getTag()).getTypeId() != -1) {
                    cPosition = holder.getAdapterPosition();
                }


                //通过接口告知页面标签的选中
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onSelect(holder.getAdapterPosition());
                }

            }
        });
        //单选时判断选中项背景色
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
        this.mOnItemSelectListener = onItemSelectListener;
    }

}
