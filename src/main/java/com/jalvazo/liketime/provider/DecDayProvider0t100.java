/*
 * Binds a DecDay into the item_decday_provider_0_100 row: the title, a day count with a separate
 * plus marker, and a color bar, all handed to delayed animations. While a preference flag is
 * unset, the row at adapter position 1 also shows a bouncing guide until it is touched, and the
 * touch sets the flag. Taps on the container send the position and the tagged DecDay to an
 * optional OperationCallback.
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

public class DecDayProvider0t100 extends CommonBinder<DecDay> {
    private Context mContext;
    private OperationCallback operationCallback;

    public DecDayProvider0t100(Context context) {
        super(R.layout.item_decday_provider_0_100);
        this.mContext = context;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, DecDay day) {
        holder.getView(R.id.ll_main_container).setTag(day);
        holder.getView(R.id.ll_main_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operationCallback != null) {
                    operationCallback.onItemClicked(holder.getAdapterPosition(), (DecDay) v.getTag());
                }
            }
        });
        holder.setText(R.id.title, day.title);
        // The title starts fully transparent before the delayed AnimationUtils call below receives
        // it.
        holder.getView(R.id.title).setAlpha(0);
        // The count is the same as in DecDayProvider, but the sign goes to tv_plus: -3 shows "3"
        // with the plus visible, 5 shows "5" with it hidden, and 0 shows "0".
        int days = DateHelper.dayInterval(DateHelper.millisecondInterval(DateHelper.createNewDate(StringUtil.stringToDate(day.targetDate), day.repeatType)));
        if (days < 0) {
            holder.getView(R.id.tv_plus).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_day, "" + (-days));
        } else if (days > 0) {
            holder.getView(R.id.tv_plus).setVisibility(View.GONE);
            holder.setText(R.id.tv_day, "" + (days));
        } else {
            holder.setText(R.id.tv_day, "" + 0);
            holder.getView(R.id.tv_plus).setVisibility(View.GONE);
        }
        // An empty bgColor leaves the bar's background as it was before this bind.
        if (!TextUtils.isEmpty(day.bgColor)) {
            holder.getView(R.id.view_color).setBackgroundColor(Color.parseColor(day.bgColor));
        }
        // The 200 ms delay lets the row be laid out first, since getWidth() returns 0 before
        // layout; the width of ll_day is passed along with the color bar.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.indicateBarAnim(mContext, holder.getView(R.id.ll_day).getWidth(), holder.getView(R.id.view_color));
                AnimationUtils.indicateBarAnim(mContext, holder.getView(R.id.title));
            }
        }, 200);
        final PreferenceManager preferenceManager = new PreferenceManager(mContext);
        // The guide shows only while the flag is unset and only on the item at adapter position 1,
        // the second row.
        if (!preferenceManager.hasShowPressSortGuide() && holder.getAdapterPosition() == 1) {
            holder.getView(R.id.ll_guide).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_guide, "长按↕上下拖动可以调整顺序");
            holder.getView(R.id.ll_guide).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The touch sets the flag, hides the guide 500 ms later as INVISIBLE so the
                    // row keeps its height, and returns false so the touch is not consumed.
                    preferenceManager.setHasShowPressSortGuide(true);
                    UiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.getView(R.id.ll_guide).setVisibility(View.INVISIBLE);


                        }
                    }, 500);
                    return false;
                }
            });

            // The text moves vertically from 10 to -10 pixels, taking 800 ms each way and
            // reversing on each of up to 1000 repeats.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 10, -10);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setDuration(800);
            translateAnimation.setRepeatCount(1000);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            holder.getView(R.id.tv_guide).startAnimation(translateAnimation);
        } else {
            // This branch stops any animation left on a recycled guide view and hides the guide.
            holder.getView(R.id.tv_guide).clearAnimation();
            holder.getView(R.id.ll_guide).setVisibility(View.GONE);
        }

    }

    public void setOperationCallback(OperationCallback operationCallback) {
        this.operationCallback = operationCallback;
    }

    public interface OperationCallback {

        void onItemClicked(int position, DecDay day);


    }
}
