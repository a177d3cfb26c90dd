/*
 * Gives a text view the same press effect as the elastic image view: touch down shrinks it toward
 * a limit scale and release or cancel grows it back to full size over a 200 ms decelerating
 * animation. onTouchEvent chooses the direction and showAnim owns the single animator, cancelling
 * the previous run before starting a new one. Unlike the image variant, the effect can be switched
 * off with setEnable, in which case touches go straight to the superclass. The limit is read from
 * the layout attribute in initAttrs or set later with setLimitScale.
 */
package com.eldalin.base.view.elastic;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.eldalin.base.R;

public class ElasticTextView extends AppCompatTextView {
    /**
     * Scale the view shrinks to while pressed; 0.85 means 85 percent of its normal size.
     */
    private float LIMIT_SCALE = 0.85f;
    /**
     * Animator currently driving the scale, or null once it ends.
     */
    ValueAnimator mAnim;
    private static final int TURN_SMALL = 0;
    private static final int TURN_BIG = 1;

    /**
     * When false, onTouchEvent skips all scaling; defaults to true.
     */
    private boolean isEnable = true;

    /**
     * Skips initAttrs, so the limit stays 0.85 unless setLimitScale is called.
     */
    public ElasticTextView(Context context) {
        super(context);
    }

    public ElasticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ElasticTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Elastic);
        // Falls back to 0.85 when the layout gives no value.
        LIMIT_SCALE = ta.getFloat(R.styleable.Elastic_eb_value, 0.85f);
        ta.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view keeps its current scale; any scale already applied is left as it is
        // until resetShape or the next enabled touch.
        if(!isEnable){
            return super.onTouchEvent(event);
        }
        final int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            Log.i("easySender","ElasticImageView ACTION_DOWN");
            showAnim(TURN_SMALL);
        } else if (action == MotionEvent.ACTION_UP) {
            Log.i("easySender","ElasticImageView ACTION_UP");
            showAnim(TURN_BIG);
        } else if (action == MotionEvent.ACTION_MOVE) {
            Log.i("easySender","ElasticImageView ACTION_MOVE");
        }else if(action == MotionEvent.ACTION_CANCEL){
            Log.i("easySender","ElasticImageView ACTION_CANCEL");
            showAnim(TURN_BIG);
        }
        return super.onTouchEvent(event);

    }

    public void setLimitScale(float limitScale) {
        this.LIMIT_SCALE = limitScale;
    }


    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Snaps both axes to full size at once, with no animation.
     */
    public void resetShape() {
        setScaleX(1.0f);
        setScaleY(1.0f);
    }


    /**
     * Starts from the current scale, so a release midway through shrinking, for example at 0.9,
     * animates 0.9 to 1.0 instead of jumping.
     */
    private void showAnim(int mode) {
        if (mAnim != null) {
            // Cancelling first prevents two animators from writing the scale at the same time.
            mAnim.cancel();
            mAnim = null;
        }
        float start, end;

        if (mode == TURN_SMALL) {
            start = getScaleX();
            end = LIMIT_SCALE;
        } else {
            start = getScaleY();
            end = 1.0f;
        }

        mAnim = ValueAnimator.ofFloat(start, end);
        mAnim.setDuration(200);
        mAnim.setInterpolator(new DecelerateInterpolator());
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setScaleX((Float) (mAnim.getAnimatedValue()));
                setScaleY((Float) (mAnim.getAnimatedValue()));
            }
        });
        mAnim.start();
        mAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared so the next showAnim has nothing to cancel.
                mAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
    }


}
