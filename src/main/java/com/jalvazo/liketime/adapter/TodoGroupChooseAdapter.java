/*
 * Lists MemoTodoGroup entries in a RecyclerView, each row showing the group's content text beside
 * a round dot filled with the group's color, and reports taps back through a Callback. Each
 * ButtonVH keeps a reference to its adapter so its click listener can reach whatever callback was
 * passed to setCallback.
 */
package com.jalvazo.liketime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoTodoGroup;

import java.util.List;

public class TodoGroupChooseAdapter extends RecyclerView.Adapter<TodoGroupChooseAdapter.ButtonVH> {
    private List<MemoTodoGroup> memoTodoGroupList;
    /**
     * Must be set before any row is tapped, since onClick calls it without a null check.
     */
    private Callback mCallback;
    /**
     * Overwritten on every bind; it only carries the drawable to the row being bound.
     */
    private TextDrawable mDrawableBuilder;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public TodoGroupChooseAdapter(Context context, List<MemoTodoGroup> memoTodoGroupList) {
        this.memoTodoGroupList = memoTodoGroupList;
    }

    @Override
    public ButtonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ButtonVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_group_choose, parent, false), this);
    }

    @Override
    public void onBindViewHolder(ButtonVH holder, int position) {
        holder.title.setText(memoTodoGroupList.get(position).content);
        // Color.parseColor accepts strings such as #RRGGBB and throws IllegalArgumentException on
        // anything it cannot parse; the empty text gives a plain filled circle.
        mDrawableBuilder = TextDrawable.builder()
                .buildRound("", Color.parseColor(memoTodoGroupList.get(position).color));
        holder.ivDot.setImageDrawable(mDrawableBuilder);
    }

    @Override
    public int getItemCount() {
        return memoTodoGroupList.size();
    }

    public static class ButtonVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView title;
        private ImageView ivDot;
        final TodoGroupChooseAdapter adapter;

        public ButtonVH(View itemView, TodoGroupChooseAdapter adapter) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            ivDot = itemView.findViewById(R.id.iv_dot);
            this.adapter = adapter;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while updates are pending,
            // and that value is passed on unchanged.
            adapter.mCallback.onItemClicked(getAdapterPosition());
        }
    }

    public interface Callback {
        void onItemClicked(int pos);
    }
}
