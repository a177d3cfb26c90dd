/*
 * Binds an AddItem into the item_add row by showing its title with a fixed icon and text color and
 * hiding the count text, and a tap on the main container goes to an optional OperationCallback,
 * which gets neither a position nor the item.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.AddItem;

public class AddItemProvider extends CommonBinder<AddItem> {
    private Context mContext;
    private OperationCallback operationCallback;

    public AddItemProvider(Context context) {
        super(R.layout.item_add);
        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, AddItem addItem) {
        TextView tvTitle = holder.getView(R.id.title);
        tvTitle.setText(addItem.title);
        TextView viewRecord = holder.getView(R.id.tv_numbers);
        ImageView dotView = holder.getView(R.id.iv_dot);
        dotView.setImageResource(R.drawable.ic_add_item);
        // The color literal is ARGB with an ff alpha byte, so the title text is fully opaque.
        tvTitle.setTextColor(0xff1296db);
        viewRecord.setVisibility(View.GONE);
        holder.getView(R.id.ll_main_container).setTag(addItem);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read when the tap happens, so one set after binding still
                // receives taps, and a null callback makes taps do nothing.
                if (operationCallback != null) {
                    operationCallback.onItemClicked();
                }
            }
        });
    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public interface OperationCallback {
        void onItemClicked();
    }
}
