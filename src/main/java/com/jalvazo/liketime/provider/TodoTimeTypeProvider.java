/*
 * Binds a to-do time category to a list row, showing its title, its item count and an icon chosen
 * by its type. Type 4 is drawn as an add-group entry with a fixed title color and no count. Clicks
 * on the main container go to the optional OperationCallback with the adapter position and the
 * item read from the view tag.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.TodoTimeTypeBean;

public class TodoTimeTypeProvider extends CommonBinder<TodoTimeTypeBean> {
    /**
     * Needed only to resolve the normal title color resource in convert.
     */
    private final Context mContext;
    private OperationCallback operationCallback;

    public TodoTimeTypeProvider(Context context) {
        super(R.layout.item_todo_time_type_provider);
        this.mContext = context;
    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, TodoTimeTypeBean todoTimeTypeBean) {
        TextView titleTv = recyclerViewHolder.getView(R.id.title);
        titleTv.setText(todoTimeTypeBean.title);

        TextView numberTv = recyclerViewHolder.getView(R.id.tv_numbers);
        // Concatenating with "" passes a string; TextView.setText(int) would treat the number as a
        // string resource id.
        numberTv.setText(todoTimeTypeBean.number + "");

        ImageView iconView = recyclerViewHolder.getView(R.id.iv_dot);
        // Types 0 to 3 each map to a fixed icon. Type 4 is set in the next block, and other values
        // keep whatever icon the recycled view already had.
        switch (todoTimeTypeBean.type) {
            case 0:
                iconView.setImageResource(R.drawable.todo_ic_sun);
                break;
            case 1:
                iconView.setImageResource(R.drawable.todo_ic_rainbow);
                break;
            case 2:
                iconView.setImageResource(R.drawable.todo_ic_someday);
                break;
            case 3:
                iconView.setImageResource(R.drawable.todo_ic_upcoming);
                break;
        }


        // Both branches set the title color and the count visibility, since a recycled row may
        // last have shown the other kind.
        if (todoTimeTypeBean.type == 4) {
            iconView.setImageResource(R.drawable.todo_add_group);
            titleTv.setTextColor(0xff1296db);
            numberTv.setVisibility(View.GONE);
        } else {
            titleTv.setTextColor(mContext.getResources().getColor(R.color.common_text_color));
            numberTv.setVisibility(View.VISIBLE);
        }
        recyclerViewHolder.getView(R.id.ll_main_container).setTag(todoTimeTypeBean);
        recyclerViewHolder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null callback makes the click a no-op; the item comes from the tag set just
                // above.
                if (operationCallback != null) {
                    operationCallback.onItemClicked(recyclerViewHolder.getAdapterPosition(), (TodoTimeTypeBean) v.getTag());
                }
            }
        });

    }

    public interface OperationCallback {
        void onItemClicked(int adapterPosition, TodoTimeTypeBean todoTimeTypeBean);
    }
}
