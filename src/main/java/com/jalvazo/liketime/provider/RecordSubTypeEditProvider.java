/*
 * Binds one editable RecordSubType row: a title, a round dot in the sub-type color, and delete,
 * edit, complete and row-click views. Each of those views carries the item as a tag and passes it,
 * with the adapter position, to OperationCallback. The complete button's label depends on the
 * item's status. Two one-time hint banners are also driven from PreferenceManager flags: the
 * slide-menu hint on the row at position 2 and, once that flag is set, the drag-to-sort hint on
 * position 3.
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
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.UiHandler;

public class RecordSubTypeEditProvider extends CommonBinder<RecordSubType> {

    private OperationCallback operationCallback;
    /**
     * Held only to build the PreferenceManager that reads and writes the hint flags.
     */
    private Context mContext;

    public RecordSubTypeEditProvider(Context context) {
        super(R.layout.item_recordtype_edit_provider);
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

        //delete
        holder.getView(R.id.btn_delete).setTag(data);
        holder.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onDeleteClicked(holder.getAdapterPosition(), (RecordSubType) v.getTag());
                }
            }
        });

        //edit
        holder.getView(R.id.btn_edit).setTag(data);
        holder.getView(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onEidtClicked(holder.getAdapterPosition(), (RecordSubType) v.getTag());
                }
            }
        });

        //item click
        holder.getView(R.id.ll_main_container).setTag(data);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (RecordSubType) v.getTag());
                }
            }
        });

        // complete
        Button btnComplete = holder.getView(R.id.btn_complete);
        // The layout's original label is saved once under a keyed tag. That keyed slot is separate
        // from the plain tag set below, so storing the item does not overwrite it. Later binds can
        // then restore the label after a status-1 row has changed it.
        if (btnComplete.getTag(R.id.btn_complete) == null) {
            btnComplete.setTag(R.id.btn_complete, btnComplete.getText());
        }
        if (data.getStatus() == 1) {
            btnComplete.setText("激活");
        } else {
            btnComplete.setText((CharSequence) btnComplete.getTag(R.id.btn_complete));
        }
        // Status 1 shows the activate label; other statuses get the layout's original label back.
        holder.getView(R.id.btn_complete).setTag(data);
        holder.getView(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onCompliteClicked(holder.getAdapterPosition(), (RecordSubType) v.getTag());
                }
            }
        });


        // 提示引导
        final PreferenceManager preferenceManager = new PreferenceManager(mContext);
        // The hint's visibility, touch listener and animation are reset on every bind, because the
        // recycled view may still carry another row's hint.
        holder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
        holder.getView(R.id.ll_guide).setOnTouchListener(null);
        holder.getView(R.id.tv_guide).clearAnimation();
        if (!preferenceManager.hasShowRecordSubTypeSlideMenuGuide() && holder.getAdapterPosition() == 2) {
            holder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_guide, "<<< 向左滑动呼出菜单");
            // Any touch on the hint marks it as seen and hides it after 500ms. Returning false
            // leaves the event unconsumed by this listener.
            holder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    preferenceManager.setHasShowRecordSubTypeSlideMenuGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                    return false;
                }
            });

            // A horizontal nudge from 0 to -20px and back, 800ms each way, repeated up to 1000
            // times in reverse mode.
            TranslateAnimation mAnimation = new TranslateAnimation(0,
                    -20, 0, 0);
            mAnimation.setInterpolator(new LinearInterpolator());
            mAnimation.setDuration(800);
            mAnimation.setRepeatCount(1000);
            mAnimation.setRepeatMode(Animation.REVERSE);
            holder.getView(R.id.tv_guide).startAnimation(mAnimation);
        }

        // The sort hint shows only after the slide hint's flag is set, and only until its own flag
        // is set.
        if (preferenceManager.hasShowRecordSubTypeSlideMenuGuide() && holder.getAdapterPosition() == 3 &&
                !preferenceManager.hasShowRecordSubTypePressSortGuide()) {
            holder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_guide, "长按↕上下拖动调整顺序");
            holder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    preferenceManager.setHasShowRecordSubTypePressSortGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);
                    return false;
                }
            });

            // A vertical bounce between 10px and -10px, pointing at dragging up and down.
            TranslateAnimation mAnimation = new TranslateAnimation(0, 0, 10,
                    -10);
            mAnimation.setInterpolator(new LinearInterpolator());
            mAnimation.setDuration(800);
            mAnimation.setRepeatCount(1000);
            mAnimation.setRepeatMode(Animation.REVERSE);
            holder.getView(R.id.tv_guide).startAnimation(mAnimation);
        }

    }

    /**
     * Holds the drawable built in the latest convert call; each bind replaces it.
     */
    private TextDrawable mDrawableBuilder;

    /**
     * Each callback receives the adapter position at click time and the item taken from the
     * clicked view's tag.
     */
    public interface OperationCallback {
        void onDeleteClicked(int position, RecordSubType subType);

        void onEidtClicked(int position, RecordSubType subType);

        void onCompliteClicked(int position, RecordSubType subType);

        void onItemClicked(int position, RecordSubType subType);
    }

    public void setOperationCallback(OperationCallback callback) {
        this.operationCallback = callback;
    }

}
