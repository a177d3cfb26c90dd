/*
 * Binds a MemoTodoGroup row with a colored dot, a title, an item count and delete, edit and
 * complete buttons. Each button and the main container report the adapter position and their
 * tagged group to OperationCallback. The binder also runs onboarding hints on fixed rows: a swipe
 * hint on position 2 until it is dismissed, then a long-press sort hint on position 3. Both flags
 * live in PreferenceManager and are read fresh on every bind. Touching a hint sets its flag and
 * hides the hint after 500 ms.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.MemoTodoGroup;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.UiHandler;

public class TodoGroupProvider extends CommonBinder<MemoTodoGroup> {
    private OperationCallback operationCallback;

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    private Context mContext;
    /**
     * Overwritten on every bind; it only carries the latest dot drawable to the ImageView.
     */
    private TextDrawable mDrawableBuilder;

    public TodoGroupProvider(Context context) {
        super(R.layout.item_todo_group_provider);
        mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder recyclerViewHolder, final MemoTodoGroup memoTodoGroup) {
        TextView contentTextView = recyclerViewHolder.getView(R.id.title);
        contentTextView.setText(memoTodoGroup.content);
        contentTextView.setTag(memoTodoGroup);

        String color = memoTodoGroup.color;
        // Color.parseColor throws IllegalArgumentException on an unparsable color string, which
        // aborts the bind.
        mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(color));
        ((ImageView) recyclerViewHolder.getView(R.id.iv_dot)).setImageDrawable(mDrawableBuilder);

        // Each control carries the group as its tag, and the listener reads the position when
        // clicked, so a recycled holder reports its current row.
        recyclerViewHolder.getView(R.id.btn_delete).setTag(memoTodoGroup);
        recyclerViewHolder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationCallback != null)
                    operationCallback.onDeleteClicked(recyclerViewHolder.getAdapterPosition(), (MemoTodoGroup) view.getTag());
            }
        });

        recyclerViewHolder.getView(R.id.btn_edit).setTag(memoTodoGroup);
        recyclerViewHolder.getView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationCallback != null)
                    operationCallback.onEditClicked(recyclerViewHolder.getAdapterPosition(), (MemoTodoGroup) view.getTag());
            }
        });

        recyclerViewHolder.getView(R.id.ll_main_container).setTag(memoTodoGroup);
        recyclerViewHolder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationCallback != null)
                    operationCallback.onItemClicked(recyclerViewHolder.getAdapterPosition(), (MemoTodoGroup) view.getTag());
            }
        });

        // Status 1 gives the complete button the alternative label set here.
        if (memoTodoGroup.status == 1) {
            ((Button) recyclerViewHolder.getView(R.id.btn_complete)).setText("激活");
        }

        recyclerViewHolder.getView(R.id.btn_complete).setTag(memoTodoGroup);
        recyclerViewHolder.getView(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operationCallback != null)
                    operationCallback.onCompleteClicked(recyclerViewHolder.getAdapterPosition(), (MemoTodoGroup) view.getTag());
            }
        });

        recyclerViewHolder.setText(R.id.tv_numbers, memoTodoGroup.numbers + "");

        // show guide
        final PreferenceManager preferenceManager = new PreferenceManager(mContext);
        // Every bind first hides the guide and stops its animation, since a recycled holder may
        // still carry a hint from another position.
        recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
        recyclerViewHolder.getView(R.id.tv_guide).clearAnimation();
        // Only the row at adapter position 2 shows the swipe hint, and only until the preference
        // is set. The position is read during the bind.
        if (!preferenceManager.hasShowSlideMenuGuide() && recyclerViewHolder.getAdapterPosition() == 2) {
            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            recyclerViewHolder.setText(R.id.tv_guide, "<<< 向左滑动呼出菜单");
            recyclerViewHolder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Any touch on the hint counts as seen: the flag is saved at once and the hint
                    // hides half a second later.
                    preferenceManager.setHasShowSlideMenuGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                    // Returning false leaves the touch event unconsumed by the hint.
                    return false;
                }
            });

            // Slides the text 20 px left and back, and 1000
            // repeats of 800 ms run about 13 minutes.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, -20, 0.0F, 0.0F);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(800L);
            translateAnimation.setRepeatCount(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            recyclerViewHolder.getView(R.id.tv_guide).startAnimation(translateAnimation);
        }

        // The sort hint waits until the swipe hint has been seen, then shows once on position 3.
        // Both checks read preferences at bind time, so the sort hint appears only after this row
        // is rebound.
        if (preferenceManager.hasShowSlideMenuGuide() && recyclerViewHolder.getAdapterPosition() == 3 && !preferenceManager.hasTodoShowPressSortGuide()) {
            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            recyclerViewHolder.setText(R.id.tv_guide, "长按↕上下拖动调整顺序");
            recyclerViewHolder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    preferenceManager.setHasTodoShowPressSortGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewHolder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                    return false;
                }
            });

            // Moves the text vertically from 10 px below its place to 10 px above and back, with
            // the same 800 ms, 1000-repeat timing as the swipe hint.
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 10, -10);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(800L);
            translateAnimation.setRepeatCount(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            recyclerViewHolder.getView(R.id.tv_guide).startAnimation(translateAnimation);
        }
    }

    public interface OperationCallback {
        void onItemClicked(int position, MemoTodoGroup memoTodoGroup);

        void onDeleteClicked(int position, MemoTodoGroup memoTodoGroup);

        void onEditClicked(int position, MemoTodoGroup memoTodoGroup);

        void onCompleteClicked(int position, MemoTodoGroup memoTodoGroup);
    }
}
