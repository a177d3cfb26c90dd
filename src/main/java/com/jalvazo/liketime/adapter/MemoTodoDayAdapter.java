/*
 * Shows one day's to-do list in a RecyclerView, where a single shared Items list mixes to-do
 * entries (MemoTodo2) with group headers (MemoTodoGroup), and each row's class picks both its
 * layout and how it is bound. Binding draws completed to-dos with strike-through and shows a short
 * repeat-rule hint. A to-do can be dragged only from its drag handle and only within the run of
 * to-dos between two headers. Swiping left removes the to-do, and swiping right keeps it. The
 * adapter edits the Items list in place (status, order, removal) and reports each user action
 * through the EventListener passed to setEventListener.
 */
package com.jalvazo.liketime.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amulyakhare.textdrawable.TextDrawable;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction;
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultActionMoveToSwipedDirection;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoTodo2;
import com.jalvazo.liketime.domain.MemoTodoGroup;
import com.jalvazo.liketime.domain.RepeatRule;
import com.jalvazo.liketime.utils.TodoUtils;
import com.jalvazo.liketime.utils.ViewUtils;
import com.eldalin.base.extentions.ResourceKt;

import me.drakeet.multitype.Items;

public class MemoTodoDayAdapter extends RecyclerView.Adapter<MemoTodoDayAdapter.ViewHolder>
        implements DraggableItemAdapter<MemoTodoDayAdapter.ViewHolder>,
        SwipeableItemAdapter<MemoTodoDayAdapter.ViewHolder>
{


    /**
     * Holds the round dot drawable built for the most recently bound group header; it is rebuilt
     * on every group bind.
     */
    private TextDrawable mDrawableBuilder;

    private int mLastRemovedPosition = -1;
    /**
     * The caller's list, shared rather than copied: check toggles, onMoveItem and
     * SwipeLeftResultAction all change it directly, so the caller sees every change.
     */
    private final Items items;
    private EventListener mEventListener;
    private final Context mContext;

    public MemoTodoDayAdapter(Items items,Context context) {
        super();
        this.items = items;
        // The drag and swipe library relies on stable ids to follow rows while they move, and
        // getItemId supplies them.
        setHasStableIds(true);
        mContext = context;
    }

    @Override
    public MemoTodoDayAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 0 is a to-do and any other value is a group header. Both layouts use the same
        // ViewHolder class, so views that a layout lacks are left null by findViewById.
        if (viewType == 0) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo, parent, false);
            return new MemoTodoDayAdapter.ViewHolder(v);
        }else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_day_group, parent, false);
            return new MemoTodoDayAdapter.ViewHolder(v);

        }
    }

    @Override
    public void onBindViewHolder(MemoTodoDayAdapter.ViewHolder holder, int position) {

        // The item's class decides which holder fields are touched, so each branch uses only views
        // from the layout chosen in onCreateViewHolder.
        if (items.get(position) instanceof MemoTodo2) {


            MemoTodo2 memoTodo2 = (MemoTodo2) items.get(position);
            holder.tvContent.setText(memoTodo2.content);

            // Status 0 means not done. Any other value gets the done look and a checked box.
            if (memoTodo2.status == 0) {
                //No complete
                noCompleteViewPresent(holder.tvContent);
                holder.tvRuleTip.setTextColor(ResourceKt.getColor(R.color.subject_color));
                // Clearing the paint flags removes a strike-through left over from a recycled row.
                // Anti-aliasing is then turned back on because setFlags(0) also cleared it.
                holder.tvRuleTip.getPaint().setFlags(0);
                holder.tvRuleTip.getPaint().setAntiAlias(true);

                // This runs while the listener from an earlier bind may still be attached. That
                // listener looks up the current item, finds that the status already matches, and
                // returns early.
                holder.checkBox.setChecked(false);
            }else {
                //complete
                completeViewPresent(holder.tvContent);
                completeViewPresent(holder.tvRuleTip);

                holder.checkBox.setChecked(true);
            }


            // RepeatType 0 means the to-do does not repeat, so the hint is hidden. Otherwise the
            // JSON repeat rule is parsed with fastjson and shortened for display.
            if (memoTodo2.repeatType == 0) {
                holder.tvRuleTip.setVisibility(View.GONE);
            }else {
                holder.tvRuleTip.setVisibility(View.VISIBLE);
                holder.tvRuleTip.setText(TodoUtils.getSoShotRepeatString(JSONObject.parseObject(memoTodo2.repeatRule, RepeatRule.class)));
            }

            // The item is looked up by the holder's position at the moment of the change, not
            // taken from the bind-time variable, so it still points at the right item after a
            // drag.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    MemoTodo2 memoTodo2 = (MemoTodo2) items.get(holder.getAdapterPosition());
                    // A change that only agrees with the stored status, such as setChecked during
                    // binding, is ignored. Only a real user toggle updates the status and notifies
                    // the listener.
                    if (memoTodo2.status == 0 && !b) {
                        return;
                    }else if (memoTodo2.status == 1 && b) {
                        return;
                    }else {
                        if (b) {
                            //complete
                            completeViewPresent(holder.tvContent);
                            completeViewPresent(holder.tvRuleTip);
                            memoTodo2.status = 1;
                        }else {
                            //no complete
                            noCompleteViewPresent(holder.tvContent);
                            holder.tvRuleTip.setTextColor(TodoUtils.getPrimaryColor(mContext));
                            holder.tvRuleTip.getPaint().setFlags(0);
                            holder.tvRuleTip.getPaint().setAntiAlias(true);

                            // Only repeatType 1 has its hint text refreshed when the to-do is
                            // marked not done again.
                            if (memoTodo2.repeatType == 1) {
                                //repeat remind
                                holder.tvRuleTip.setText(TodoUtils.getSoShotRepeatString(JSONObject.parseObject(memoTodo2.repeatRule, RepeatRule.class)));
                            }
                            memoTodo2.status = 0;
                        }

                        // Called in both directions. The listener can read memoTodo2.status to
                        // learn the new state (1 done, 0 not done).
                        if (mEventListener != null) {
                            mEventListener.onItemComplete(memoTodo2);
                        }
                    }
                }
            });
            // set listeners

            holder.mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the reported position and item match
                    // the list after any moves.
                    final int position = holder.getAdapterPosition();

                    if (mEventListener != null) {
                        mEventListener.onItemViewClicked(position, (MemoTodo2) items.get(position));
                    }
                }
            });
        }

        // Color.parseColor throws IllegalArgumentException for a color string it does not
        // recognize, so the group's color must be a valid color string.
        if (items.get(position) instanceof MemoTodoGroup) {
            MemoTodoGroup memoTodoGroup = (MemoTodoGroup) items.get(position);
            holder.title.setText(memoTodoGroup.content);
            mDrawableBuilder = TextDrawable.builder()
                    .buildRound("", Color.parseColor(memoTodoGroup.color));
            holder.ivDot.setImageDrawable(mDrawableBuilder);
        }

        // Resets any leftover slide so a recycled holder, or a row rebound after a right swipe, is
        // not drawn half-swiped.
        holder.setSwipeItemHorizontalSlideAmount(0);
    }

    /**
     * Shows a to-do as not done: plain text with the paint flags cleared and anti-aliasing kept.
     */
    private void noCompleteViewPresent(TextView textView){

        textView.setTextColor(mContext.getResources().getColor(R.color.text_second_color_primary));
        textView.getPaint().setFlags(0);
        textView.getPaint().setAntiAlias(true);
    }
    /**
     * Shows a to-do as done by setting the strike-through flag. The color is the same one
     * noCompleteViewPresent uses.
     */
    private void completeViewPresent(TextView textView){

        textView.setTextColor(mContext.getResources().getColor(R.color.text_second_color_primary));
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    @Override
    public long getItemId(int position) {
        // A to-do's id is used as it is. A row that is neither type gets -1, which equals
        // RecyclerView.NO_ID.
        if (items.get(position) instanceof MemoTodo2) {
            MemoTodo2 memoTodo2 = (MemoTodo2) items.get(position);
            return memoTodo2.id;
        }else if (items.get(position) instanceof MemoTodoGroup) {
            MemoTodoGroup memoTodoGroup = (MemoTodoGroup) items.get(position);
            // Group ids are mapped below -1 so they are kept apart from to-do ids and from
            // NO_ID. For example, group id 3 gives -5.
            return -2L - memoTodoGroup.id;
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a MemoTodo2 is bound with the group layout.
        if (items.get(position) instanceof MemoTodo2) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onCheckCanStartDrag(MemoTodoDayAdapter.ViewHolder holder, int position, int x, int y) {
        // Group headers can never be dragged.
        if (! (items.get(position) instanceof MemoTodo2)) {
            return false;
        }
        // x, y --- relative from the itemView's top-left
        final View containerView = holder.mContainer;
        final View dragHandleView = holder.mDragHandle;

        // Converts the touch point from itemView coordinates to the container's own coordinates by
        // subtracting the container's position and its rounded translation. For example, left 16
        // and translationX 10.4 give offsetX 26, so a touch at x 40 becomes 14.
        final int offsetX = containerView.getLeft() + (int) (containerView.getTranslationX() + 0.5f);
        final int offsetY = containerView.getTop() + (int) (containerView.getTranslationY() + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(MemoTodoDayAdapter.ViewHolder holder, int position) {
        // Limits drops to the to-dos between the surrounding headers, so a drag never carries a
        // to-do into another group.
        return new ItemDraggableRange(findFirstSectionItem(position),findLastSectionItem(position));
    }

    /**
     * Walks backward until the previous item is a header or the start of the list. For [G, A, B,
     * G, C], position 2 gives 1.
     */
    private int findFirstSectionItem(int position) {
        if (items.get(position) instanceof MemoTodoGroup) {
            throw new IllegalStateException("section item is expected");
        }
        int sectionStart = position;

        while (sectionStart > 0 && !(items.get(sectionStart - 1) instanceof MemoTodoGroup)) {
            sectionStart--;
        }
        return sectionStart;
    }

    /**
     * Walks forward until the next item is a header or the end of the list, using sectionStart as
     * the moving cursor. For [G, A, B, G, C], position 1 gives 2 and position 4 gives 4.
     */
    private int findLastSectionItem(int position) {
        if (items.get(position) instanceof MemoTodoGroup) {
            throw new IllegalStateException("section item is expected");
        }
        int sectionStart = position;
        int sectionEnd = findLastItem();

        while (sectionStart < sectionEnd && !(items.get(sectionStart + 1) instanceof MemoTodoGroup)) {
            sectionStart++;
        }

        return sectionStart;
    }

    private int findLastItem() {
        return getItemCount() - 1;
    }

    /**
     * Called by the drag library for each step of a drag. A step that involves a done to-do, as
     * the moved item or as the target, returns without changing the list.
     */
    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

        if (fromPosition == toPosition) {
            return;
        }
        MemoTodo2 movedMemoTodo2 = (MemoTodo2) items.get(fromPosition);
        if (movedMemoTodo2.status == 1) {
            return;
        }
        MemoTodo2 targetMemoTodo2 = (MemoTodo2) items.get(toPosition);
        if (targetMemoTodo2.status == 1 ) {
            return;
        }
        // Removing and then inserting shifts the items in between by one place. For example,
        // moving 1 to 3 in [A, B, C, D] gives [A, C, D, B].
        Object object = items.remove(fromPosition);
        items.add(toPosition,object);
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds every row when a drag starts, then tells the listener.
        notifyDataSetChanged();

        if (mEventListener != null) {
            mEventListener.onItemDragStart();
        }
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        // Rebinds all rows, then passes the library's start and end positions on to the listener.
        notifyDataSetChanged();

        if (mEventListener != null) {
            mEventListener.onItemDragEnd(fromPosition, toPosition);
        }
    }

    @Override
    public int onGetSwipeReactionType(MemoTodoDayAdapter.ViewHolder holder, int position, int x, int y) {


        // Only to-dos react to a swipe. A touch on the drag handle turns swiping off so the drag
        // can start instead.
        if (items.get(position) instanceof MemoTodoGroup) {
            //Group不可以滑动
            return Swipeable.REACTION_CAN_NOT_SWIPE_ANY;
        }else {
            if (onCheckCanStartDrag(holder, position, x, y)) {
                return Swipeable.REACTION_CAN_NOT_SWIPE_ANY;
            } else {
                return Swipeable.REACTION_CAN_SWIPE_BOTH_H;
            }
        }
    }

    @Override
    public void onSwipeItemStarted(MemoTodoDayAdapter.ViewHolder holder, int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onSetSwipeBackground(MemoTodoDayAdapter.ViewHolder holder, int position, int type) {
        // Any unknown type leaves bgRes at 0, and setBackgroundResource(0) removes the background.
        int bgRes = 0;
        switch (type) {
            case Swipeable.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_neutral;
                break;
            case Swipeable.DRAWABLE_SWIPE_LEFT_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_left;
                break;
            case Swipeable.DRAWABLE_SWIPE_RIGHT_BACKGROUND:
                bgRes = R.drawable.bg_swipe_item_right;
                break;
        }

        holder.itemView.setBackgroundResource(bgRes);
    }

    @Override
    public SwipeResultAction onSwipeItem(MemoTodoDayAdapter.ViewHolder holder, int position, int result) {

        // A left swipe removes the item, a right swipe keeps it and reports it, and a cancel
        // returns null so no result action runs.
        switch (result) {
            case Swipeable.RESULT_SWIPED_LEFT:
                return new SwipeLeftResultAction(this, position);
            case Swipeable.RESULT_SWIPED_RIGHT:
                return new SwipeRightResultAction(this, position);
            case Swipeable.RESULT_CANCELED:
            default:
                return null;
        }
    }


    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        // Every drop is allowed. Drops are limited only by onGetItemDraggableRange and by the
        // status checks in onMoveItem.
        return true;
    }

    /**
     * Removes the swiped to-do from the shared list as soon as the swipe is done. The listener is
     * told only after the slide-out animation ends, and onCleanUp then drops the adapter
     * reference.
     */
    public static class SwipeLeftResultAction extends SwipeResultActionMoveToSwipedDirection {
        private MemoTodoDayAdapter mAdapter;
        private final int mPosition;
        private MemoTodo2 memoTodo;

        SwipeLeftResultAction(MemoTodoDayAdapter adapter, int position) {
            mAdapter = adapter;
            mPosition = position;
        }

        @Override
        public void onPerformAction() {
            super.onPerformAction();

            final Items items = mAdapter.items;
            // The cast holds because header rows cannot be swiped.
            memoTodo = (MemoTodo2) items.remove( mPosition);

            mAdapter.notifyItemRemoved(mPosition);
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();

            if (mAdapter.mEventListener != null && memoTodo != null) {
                // mPosition is the position the to-do had before it was removed.
                mAdapter.mEventListener.onItemSwipeRemoved(mPosition, memoTodo);
            }
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // clear the references
            mAdapter = null;
        }
    }

    /**
     * Keeps the swiped to-do in the list. notifyItemChanged rebinds it, which resets the slide,
     * and the listener gets the item once the animation ends.
     */
    public static class SwipeRightResultAction extends SwipeResultActionMoveToSwipedDirection {
        private MemoTodoDayAdapter mAdapter;
        private final int mPosition;
        private MemoTodo2 memoTodo;

        SwipeRightResultAction(MemoTodoDayAdapter adapter, int position) {
            mAdapter = adapter;
            mPosition = position;
        }

        @Override
        public void onPerformAction() {
            super.onPerformAction();

            final Items items = mAdapter.items;
            memoTodo = (MemoTodo2) items.get(mPosition);

            mAdapter.notifyItemChanged(mPosition);
        }

        @Override
        public void onSlideAnimationEnd() {
            super.onSlideAnimationEnd();


            if (mAdapter.mEventListener != null && memoTodo != null) {
                mAdapter.mEventListener.onItemSwipeClock(mPosition, memoTodo);
            }
        }

        @Override
        public void onCleanUp() {
            super.onCleanUp();
            // clear the references
            mAdapter = null;
        }
    }

    /**
     * Gives short access to the library's swipe constants.
     */
    private interface Swipeable extends SwipeableItemConstants {
    }

    /**
     * Callbacks for user actions. Each call site checks whether a listener is set first.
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
     * One holder class serves both layouts, so the to-do fields are null in header rows and the
     * header fields are null in to-do rows. The container slides during a swipe and is also the
     * reference point for the drag hit test.
     */
    public static class ViewHolder extends AbstractDraggableSwipeableItemViewHolder {
        private final LinearLayout mContainer;
        private final LinearLayout mContentView;
        private final TextView tvContent;
        private final CheckBox checkBox;
        private final View mDragHandle;
        private final TextView tvRuleTip;

        private final TextView title;
        private final ImageView ivDot;


        public ViewHolder(View v) {
            super(v);
            mContainer = v.findViewById(R.id.container);
            mDragHandle = v.findViewById(R.id.drag_handle);
            tvContent = v.findViewById(R.id.tv_todo_content);
            checkBox = v.findViewById(R.id.cb_complete);
            tvRuleTip = v.findViewById(R.id.tv_rule_tip);
            mContentView = v.findViewById(R.id.ll_content_view);

            title = v.findViewById(R.id.title);
            ivDot = v.findViewById(R.id.iv_dot);

        }

        @Override
        public View getSwipeableContainerView() {
            return mContainer;
        }

    }
}
