/*
 * Binds each RecordSubType to a TagView in item_record_subtype and colours it from the item's
 * colour string. The one row whose adapter position equals cPosition is drawn checked. A click
 * stores that row's position as the selection unless the item's typeId is -1, then reports the
 * position to the listener either way. The checked state is only applied during binding, so a new
 * selection shows only after the adapter rebinds.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.view.TagView;

//标签数据适配器
public class RecordSubTypeProvider extends CommonBinder<RecordSubType> {
    //选中的子标签位置
    private int cPosition;

    public interface OnItemSelectLisener {

        void onSelect(int position);

    }

    private OnItemSelectLisener mOnItemSelectLisener;

    public RecordSubTypeProvider(Context context, int tempCheckItem) {
        super(R.layout.item_record_subtype);
        this.cPosition = tempCheckItem;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final RecordSubType item) {

        TagView tvChild = holder.getView(R.id.tv_name);
        tvChild.setTag(item);
        tvChild.setText(item.getTitle());
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // item must carry a valid colour string before it is bound.
        tvChild.setMainColor(Color.parseColor(item.getColor()));
        tvChild.setUnCheckBgColor(Color.parseColor(item.getColor()));

        //标签点击后的处理
        holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A typeId of -1 leaves the stored selection as it was, but onSelect still fires
                // below with that row's position.
                if (((RecordSubType) v.getTag()).getTypeId() != -1) {
                    cPosition = holder.getAdapterPosition();
                }

                //通过接口回调来告知前端页面是否有标签选中
                if (mOnItemSelectLisener != null) {
                    mOnItemSelectLisener.onSelect(holder.getAdapterPosition());
                }

            }
        });

        //判断当前标签是否被选中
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

    public void setOnItemSelectLisener(OnItemSelectLisener ONItemSelectLisener) {
        this.mOnItemSelectLisener = ONItemSelectLisener;
    }

}
