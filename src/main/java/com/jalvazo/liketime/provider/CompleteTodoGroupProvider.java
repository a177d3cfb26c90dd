/*
 * Binds a MemoTodoGroup into the item_complite_todo_group_provider row: its content becomes the
 * title and its color fills a round dot, and the delete, complete and row views each send the
 * adapter position and the tagged group to an optional OperationCallback. The complete button's
 * label depends on the group's status.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoTodoGroup;

/**
 * 事件Provider
 */

public class CompleteTodoGroupProvider extends CommonBinder<MemoTodoGroup> {

    private Context mContext;
    private OperationCallback operationCallback;
    private TextDrawable mDrawableBuilder;
    /**
     * Holds the complete button's label as inflated from the layout; it is captured on the first
     * bind and used again to restore that label on later binds.
     */
    private CharSequence mCompleteText;

    public CompleteTodoGroupProvider(Context mContext) {
        super(R.layout.item_complite_todo_group_provider);
        this.mContext = mContext;
    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, MemoTodoGroup item) {
        TextView tvTitle = holder.getView(R.id.title);
        tvTitle.setText(item.content);
        tvTitle.setTag(item);
        // item.color must be parseable by Color.parseColor; the round drawable has empty text, so
        // only its fill shows.
        mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(item.color));
        ImageView dotView = holder.getView(R.id.iv_dot);
        dotView.setImageDrawable(mDrawableBuilder);
        // Each clickable view is tagged with the item and its handler reads the tag, so it acts on
        // the group most recently bound to that row.
        holder.getView(R.id.btn_delete).setTag(item);
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onDeleteClicked(holder.getAdapterPosition(), (MemoTodoGroup) v.getTag());
                }
            }
        });
        holder.getView(R.id.ll_main_container).setTag(item);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (MemoTodoGroup) v.getTag());
                }
            }
        });
        // The capture must run before the setText below, or it could pick up the status-1 label
        // written into a recycled button.
        if (mCompleteText == null) {
            mCompleteText = ((Button) holder.getView(R.id.btn_complete)).getText();
        }
        // Status 1 gets a fixed label and any other status gets the captured default, so a
        // recycled button doesn't keep the status-1 label.
        if (item.status == 1) {
            ((Button) holder.getView(R.id.btn_complete)).setText("激活");
        } else {
            ((Button) holder.getView(R.id.btn_complete)).setText(mCompleteText);
        }
        holder.getView(R.id.btn_complete).setTag(item);
        holder.getView(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onCompleteClicked(holder.getAdapterPosition(), (MemoTodoGroup) v.getTag());
                }
            }
        });
    }

    public interface OperationCallback {

        void onItemClicked(int position, MemoTodoGroup memoTodoGroup);


        void onDeleteClicked(int position, MemoTodoGroup memoTodoGroup);

        void onCompleteClicked(int position, MemoTodoGroup memoTodoGroup);
    }
}
