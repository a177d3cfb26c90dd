/*
 * Binds one DecDay to a RecyclerView row through CommonBinder: it picks one of two title views by
 * title length, shows the whole-day distance to the target date after repeatType adjustment, tints
 * the color bar, and animates bar and title 200 ms later. A click on the row container passes the
 * current adapter position and the day held in the container's tag to an optional
 * OperationCallback. Until a preference flag is set, the row at adapter position 1 also shows a
 * bouncing guide, and its first touch sets that flag.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.core.utils.StringUtil;
import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.AnimationUtils;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.utils.UiHandler;

public class DecDayProvider100t200 extends CommonBinder<DecDay> {

    private Context mContext;
    private OperationCallback operationCallback;

    public DecDayProvider100t200(Context context) {
        super(R.layout.item_decday_provider_100_200);
        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final DecDay day) {

        // The tag and listener are rewritten on every bind, so a recycled row reports the day it
        // currently shows.
        holder.getView(R.id.ll_main_container).setTag(day);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    // The position is read at click time, so it follows moves made after binding.
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (DecDay) v.getTag());
                }
            }
        });


        // Both titles reset to alpha 0 on every bind; the delayed runnable below animates only the
        // one picked by this same length test.
        holder.getView(R.id.title).setAlpha(0);
        holder.getView(R.id.title2).setAlpha(0);
        // day.title must be non-null. A 6-character title goes to title2 and a 7-character one to
        // title; the unused view is INVISIBLE, so it still keeps its layout space.
        if (day.title.length() < 7) {
            holder.setText(R.id.title2, day.title);
            holder.getView(R.id.title2).setVisibility(View.VISIBLE);
            holder.getView(R.id.title).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.title, day.title);
            holder.getView(R.id.title2).setVisibility(View.INVISIBLE);
            holder.getView(R.id.title).setVisibility(View.VISIBLE);
        }

        long time2Target = DateHelper.millisecondInterval(DateHelper.createNewDate(StringUtil.stringToDate(day.targetDate), day.repeatType));
        int days = DateHelper.dayInterval(time2Target);

        if (days < 0) {//已过期
            holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
            // Shows the magnitude: days = -5 displays 5 with the plus marker visible.
            holder.setText(R.id.tv_day, -days + "");
        } else if (days > 0) {//未过期
            holder.getView(R.id.tv_plus).setVisibility(View.GONE);
            holder.setText(R.id.tv_day, days + "");
        } else {
            holder.setText(R.id.tv_day, "0");
            holder.getView(R.id.tv_plus).setVisibility(View.GONE);
        }

        // A null or empty color keeps the bar's previous background; Color.parseColor throws
        // IllegalArgumentException on an unparseable string.
        if (!TextUtils.isEmpty(day.bgColor)) {
            holder.getView(R.id.view_color).setBackgroundColor(Color.parseColor(day.bgColor));
        }


        // Delayed 200 ms so that ll_day has a laid-out width, since getWidth returns 0 before
        // layout.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                AnimationUtils.indicateBarAnim(mContext, holder.getView(R.id.ll_day).getWidth(), holder.getView(R.id.view_color));
                if (day.title.length() < 7) {
                    AnimationUtils.indicateBarAnim(mContext, holder.getView(R.id.title2));
                } else {
                    AnimationUtils.indicateBarAnim(mContext, holder.getView(R.id.title));
                }
            }
        }, 200);

        final PreferenceManager preferenceManager = new PreferenceManager(mContext);

        // In every other case the guide is hidden, which also clears one left on a recycled view.
        if (!preferenceManager.hasShowPressSortGuide() && holder.getAdapterPosition() == 1) {
            holder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_guide, "长按↕上下拖动可以调整顺序");
            holder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch, including the first down event, sets the flag; the guide then
                    // hides 500 ms later.
                    preferenceManager.setHasShowPressSortGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
                        }
                    }, 500);

                    // Returning false leaves the touch unconsumed, so it continues to other
                    // handlers.
                    return false;
                }
            });

            // Bounces the guide text between +10 and -10 pixels in 800 ms legs; 1000 repeats give
            // 1001 legs, about 13 minutes.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 10, -10);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(800);
            translateAnimation.setRepeatCount(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            holder.getView(R.id.tv_guide).startAnimation(translateAnimation);

        } else {
            // Stops a bounce started when this view was last bound at position 1.
            holder.getView(R.id.tv_guide).clearAnimation();
            holder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);
        }
    }


    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public interface OperationCallback {
        void onItemClicked(int position, DecDay day);
    }
}
