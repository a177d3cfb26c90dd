/*
 * Gives press feedback by scaling the whole layout. A touch down shrinks it toward LIMIT_SCALE,
 * and a release or cancel grows it back to 1, each over a 200 ms decelerating ValueAnimator.
 * onTouchEvent picks the direction and showAnim runs it, keeping at most one animator in mAnim by
 * cancelling any running one first. The shrink target comes from the Elastic eb_value attribute,
 * and setEnable(false) stops new animations while still passing events on to FrameLayout.
 */
package com.eldalin.base.view.elastic;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.eldalin.base.R;

public class ElasticFrameLayout extends FrameLayout {

    /**
     * Defaults to 0.85; the one-argument constructor never reads attributes, so it always keeps
     * this value.
     */
    private float LIMIT_SCALE = 0.85f;

    private static final int TURN_SMALL = 0;
    private static final int TURN_BIG = 1;

    ValueAnimator mAnim;

    private boolean isEnable = true;

    public ElasticFrameLayout(Context context) {
        super(context);
    }

    public ElasticFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ElasticFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    public void initAttrs(Context context, AttributeSet attrs) {
        final TypedArray t = context.obtainStyledAttributes(attrs,
                R.styleable.Elastic);

        LIMIT_SCALE = t.getFloat(R.styleable.Elastic_eb_value, 0.85f);

        t.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When disabled, no new animation is started and event handling is left entirely to
        // FrameLayout.
        if (!isEnable) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("easySender", "ElasticImageView ACTION_DOWN");
                showAnim(TURN_SMALL);
                break;

            case MotionEvent.ACTION_MOVE:
                Log.i("easySender", "ElasticImageView ACTION_MOVE");
                break;
            case MotionEvent.ACTION_CANCEL:
                Log.i("easySender", "ElasticImageView ACTION_CANCEL");
                showAnim(TURN_BIG);
                break;
            case MotionEvent.ACTION_UP:
                Log.i("easySender", "ElasticImageView ACTION_UP");
                showAnim(TURN_BIG);
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void resetShape() {
        // 恢复原状况
        setScaleX(1f);
        setScaleY(1f);
    }

    private void showAnim(int tag) {
        // Cancelling first means a release during the shrink reverses from the current scale,
        // instead of two animators writing the scale at once.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim = null;
        }

        float start;
        float end;

        // Starting from the current scale avoids a jump: a release made mid-shrink at 0.92
        // animates from 0.92 to 1 rather than from 0.85.
        if (tag == TURN_SMALL) {
            start = getScaleX();
            end = LIMIT_SCALE;
        } else {
            start = getScaleY();
            end = 1f;
        }

        mAnim = ValueAnimator.ofFloat(start, end);

        mAnim.setDuration(200);
        mAnim.setInterpolator(new DecelerateInterpolator());
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Both axes get the same value, which keeps the scaling uniform and lets the start
                // above be read from either axis.
                setScaleX((float) mAnim.getAnimatedValue());
                setScaleY((float) mAnim.getAnimatedValue());
            }
        });
        mAnim.start();

        mAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator arg0) {

            }

            @Override
            public void onAnimationRepeat(Animator arg0) {

            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Clearing the field on end lets the next showAnim skip the cancel step.
                mAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator arg0) {

            }
        });
    }
}
