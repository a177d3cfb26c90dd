/*
 * RecyclerView adapter for advrecyclerview drag and swipe over a MemoTodo2 list that the caller
 * owns and this adapter changes in place. Binding shows each to-do's text, a repeat tip and a
 * strike-through when complete. It also wires the check box and row click, which look up the item
 * by the holder's current position and report to EventListener. Drags reorder the list directly
 * but skip any move that touches a completed item. Swipes build a SwipeResult that changes the
 * list when committed and reports after the slide animation.
 */
package com.jalvazo.liketime.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoTodo2;
import com.jalvazo.liketime.domain.RepeatRule;
import com.jalvazo.liketime.utils.TodoUtils;
import com.jalvazo.liketime.utils.ViewUtils;

import java.util.List;

/**
 * Lists to-dos without groups, on the pattern of MemoTodoDayAdapter: a row is dragged by its
 * handle, swiped left to remove or right to clock, and its check box completes it.
 */
public class MemoTodoAdapter extends RecyclerView.Adapter<MemoTodoAdapter.ViewHolder>
        implements DraggableItemAdapter<MemoTodoAdapter.ViewHolder>,
        SwipeableItemAdapter<MemoTodoAdapter.ViewHolder> {

    /**
     * Shared with the caller: moves, swipe removals and check-box changes write straight into it.
     */
    private final List<MemoTodo2> memoTodos;
    private final Context mContext;
    private EventListener mEventListener;

    public MemoTodoAdapter(List<MemoTodo2> memoTodos, Context context) {
        this.memoTodos = memoTodos;
        mContext = context;
        // getItemId returns each to-do's id, so ids have to be unique for rows to be told apart.
        setHasStableIds(true);
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MemoTodo2 memoTodo2 = memoTodos.get(position);
        holder.tvContent.setText(memoTodo2.content);
        // The old listener is detached first, so that setChecked on a recycled holder does not
        // report a change for the wrong item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(memoTodo2.status != 0);
        present(holder, memoTodo2.status != 0);
        // repeatType 0 hides the tip; any other value parses repeatRule as JSON into a RepeatRule
        // on every bind.
        if (memoTodo2.repeatType == 0) {
            holder.tvRuleTip.setVisibility(View.GONE);
        } else {
            holder.tvRuleTip.setVisibility(View.VISIBLE);
            holder.tvRuleTip.setText(TodoUtils.getSoShotRepeatString(JSONObject.parseObject(memoTodo2.repeatRule, RepeatRule.class)));
        }
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The position is read when the box is clicked, not when it is bound, since rows
                // can move in between.
                MemoTodo2 item = memoTodos.get(holder.getAdapterPosition());
                // Checking writes status 1, the value onMoveItem treats as complete; unchecking
                // writes 0.
                item.status = b ? 1 : 0;
                present(holder, b);
                if (mEventListener != null) {
                    mEventListener.onItemComplete(item);
                }
            }
        });
        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mEventListener != null) {
                    mEventListener.onItemViewClicked(position, memoTodos.get(position));
                }
            }
        });
        // Resets any slide left on a recycled holder, so rebound rows start unswiped.
        holder.setSwipeItemHorizontalSlideAmount(0);
    }

    /** A completed to-do is struck through. */
    private void present(ViewHolder holder, boolean complete) {
        // setFlags replaces every paint flag, so anti-aliasing is set in both cases and the strike
        // is added only when complete.
        int flags = complete ? Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG;
        holder.tvContent.getPaint().setFlags(flags);
        holder.tvRuleTip.getPaint().setFlags(flags);
        holder.tvRuleTip.setTextColor(complete ? mContext.getResources().getColor(R.color.text_second_color_primary)
                : TodoUtils.getPrimaryColor(mContext));
        // Redraws both views with the new flags.
        holder.tvContent.invalidate();
        holder.tvRuleTip.invalidate();
    }

    @Override
    public long getItemId(int position) {
        return memoTodos.get(position).id;
    }

    @Override
    public int getItemCount() {
        return memoTodos.size();
    }

    @Override
    public boolean onCheckCanStartDrag(ViewHolder holder, int position, int x, int y) {
        final View containerView = holder.mContainer;
        // Touch x and y are relative to the item view; subtracting the container's position plus
        // its rounded translation gives container coordinates. Example: left 16 and translationX
        // 10.6 give an offset of 16 + 11 = 27.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);
        return ViewUtils.hitTest(holder.mDragHandle, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(ViewHolder holder, int position) {
        // null sets no limit on where a row may be dragged.
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Completed to-dos keep their places.
        if (memoTodos.get(fromPosition).status == 1 || memoTodos.get(toPosition).status == 1) {
            return;
        }
        // Removing and then adding shifts the rows in between: moving 0 to 2 in A, B, C, D gives
        // B, C, A, D.
        memoTodos.add(toPosition, memoTodos.remove(fromPosition));
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Every row is rebound when a drag starts, before the listener hears of it.
        notifyDataSetChanged();
        if (mEventListener != null) {
            mEventListener.onItemDragStart();
        }
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
        if (mEventListener != null) {
            // fromPosition and toPosition go to the listener whatever result is.
            mEventListener.onItemDragEnd(fromPosition, toPosition);
        }
    }

    @Override
    public int onGetSwipeReactionType(ViewHolder holder, int position, int x, int y) {
        // A touch on the drag handle cannot swipe, so the handle only drags; elsewhere both
        // horizontal directions are allowed.
        if (onCheckCanStartDrag(holder, position, x, y)) {
            return SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY;
        }
        return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H;
    }

    @Override
    public void onSwipeItemStarted(ViewHolder holder, int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onSetSwipeBackground(ViewHolder holder, int position, int type) {
        // An unknown type leaves 0, and setBackgroundResource(0) removes the background.
        int bgRes = 0;
        switch (type) {
            case SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_left;
                break;
            case SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
        }
        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public SwipeResultAction onSwipeItem(ViewHolder holder, int position, int result) {
        switch (result) {
            case SwipeableItemConstants.RESULT_SWIPED_LEFT:
                return new SwipeResult(this, position, true);
            case SwipeableItemConstants.RESULT_SWIPED_RIGHT:
                return new SwipeResult(this, position, false);
            // Any other result, such as a cancel, gets no action.
            default:
                return null;
        }
    }

    /**
     * A left swipe takes the to-do out of the list at once and reports it as removed; a right
     * swipe keeps it and reports a clock. Both are reported after the slide ends.
     */
    static class SwipeResult extends SwipeResultActionMoveToSwipedDirection {
        /**
         * Cleared in onCleanUp so that this action stops holding the adapter.
         */
        private MemoTodoAdapter mAdapter;
        private final int mPosition;
        private final boolean mRemove;
        /**
         * Set only in onPerformAction; while it is null, onSlideAnimationEnd reports nothing.
         */
        private MemoTodo2 memoTodo;

        SwipeResult(MemoTodoAdapter adapter, int position, boolean remove) {
            mAdapter = adapter;
            mPosition = position;
            mRemove = remove;
        }

        @Override
        public void onPerformAction() {
            super.onPerformAction();
            if (mRemove) {
                // The row is gone from the list before notifyItemRemoved, and later rows shift up
                // by one.
                memoTodo = mAdapter.memoTodos.remove(mPosition);
                mAdapter.notifyItemRemoved(mPosition);
            } else {
                // A right swipe keeps the row, and notifyItemChanged rebinds it, which resets its
                // slide amount.
                memoTodo = mAdapter.memoTodos.get(mPosition);
                mAdapter.notifyItemChanged(mPosition);
            }
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();
            if (mAdapter.mEventListener != null && memoTodo != null) {
                if (mRemove) {
                    // mPosition is where the to-do was when it was swiped; after a removal,
                    // another item may hold that position now.
                    mAdapter.mEventListener.onItemSwipeRemoved(mPosition, memoTodo);
                } else {
                    mAdapter.mEventListener.onItemSwipeClock(mPosition, memoTodo);
                }
            }
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            mAdapter = null;
        }
    }

    /**
     * Receives the adapter's events; with no listener set, they are dropped.
     */
    public interface EventListener {
        void onItemSwipeRemoved(int position, MemoTodo2 memoTodo);
        void onItemSwipeClock(int position, MemoTodo2 memoTodo);
        void onItemDragStart();
        void onItemDragEnd(int fromPosition, int toPosition);
        void onItemViewClicked(int position, MemoTodo2 memoTodo);
        void onItemComplete(MemoTodo2 memoTodo2);
    }

    /**
     * Holds the item_todo views. mContainer is what slides when a row is swiped and is the origin
     * for the drag handle hit test.
     */
    public static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        private final LinearLayout mContainer;
        private final LinearLayout mContentView;
        private final TextView tvContent;
        private final CheckBox checkBox;
        private final View mDragHandle;
        private final TextView tvRuleTip;

        public ViewHolder(View v) {
            super(v);
            mContainer = v.findViewById(R.id.container);
            mDragHandle = v.findViewById(R.id.drag_handle);
            tvContent = v.findViewById(R.id.tv_todo_content);
            checkBox = v.findViewById(R.id.cb_complete);
            tvRuleTip = v.findViewById(R.id.tv_rule_tip);
            mContentView = v.findViewById(R.id.ll_content_view);
        }

        /**
         * Returning the container lets it slide while the item view behind it shows the background
         * from onSetSwipeBackground.
         */
        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }
    }
}
