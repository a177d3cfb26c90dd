/*
 * Binds a read-only RecordSubType row with the item_recordtype_normal_provider layout. It shows
 * the title and a round dot in the sub-type color. A row click passes the adapter position and the
 * item, read back from the container's tag, to OperationCallback.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.RecordSubType;

public class RecordSubTypeNormalProvider extends CommonBinder<RecordSubType> {

    private OperationCallback operationCallback;
    private Context mContext;

    public RecordSubTypeNormalProvider(Context context) {
        super(R.layout.item_recordtype_normal_provider);
        mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final RecordSubType data) {

        TextView tvTitle = holder.getView(R.id.title);
        tvTitle.setText(data.getTitle());
        tvTitle.setTag(data);

        // 利用TextDrawable.builder()创建圆形色点
        mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(data.getColor()));
        ImageView dotDraw = holder.getView(R.id.iv_dot);
        dotDraw.setImageDrawable(mDrawableBuilder);

        // The item is read from the tag at click time, so a recycled row reports the item bound to
        // it last.
        holder.getView(R.id.ll_main_container).setTag(data);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (RecordSubType) v.getTag());
                }
            }
        });

    }

    /**
     * Replaced on every bind with that row's dot drawable.
     */
    private TextDrawable mDrawableBuilder;

    public interface OperationCallback {
        void onItemClicked(int position, RecordSubType subType);
    }

    public void setOperationCallback(OperationCallback callback) {
        this.operationCallback = callback;
    }

}
