/*
 * Stretches its first child, which must be an ImageView, as the user drags down inside this
 * layout, then springs it back to its original height on release. onLayout captures the child and
 * its height once. dispatchTouchEvent records the down position and grows the child's layout
 * height on each move by half of compute applied to the drag distance. On up or cancel it animates
 * the height back over 500 ms. Every event is passed on to the children and then reported as
 * consumed.
 */
package com.eldalin.base.view.elastic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;

public class ElasticIPullmageView extends LinearLayout {
    private float LIMITE_SCALE = 0.85f;
    private static final int TURN_SMALL = 0;
    private static final int TURN_BIG = 1;
    private int MAX_DRAG_HEIGHT = 0;
    private ImageView imageView;
    private int mDownY;
    private float STEP = 0.035f;
    private int mHeight = 0;
    private int mWidth = 0;
    private int originHeight;


    private Timer mTimer;
    private ValueAnimator mAnimator;

    public ElasticIPullmageView(Context context) {
        super(context);

    }


    public ElasticIPullmageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticIPullmageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        try {
            // This runs only on the first layout, so originHeight is the child's height as first
            // laid out, and later stretched heights never replace it.
            if (imageView == null) {
                imageView = (ImageView) getChildAt(0);
                originHeight = imageView.getHeight();
                MAX_DRAG_HEIGHT = (int) ((b - t) * 0.15f);
            }
        } catch (Exception e) {
            // A missing first child and a first child that is not an ImageView both end up here,
            // because the null dereference or the failed cast throws inside the try.
            throw new RuntimeException("child at 0 position must be ImageView");
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = (int) ev.getY();//获取当前的Y值 down事件
            // A new press stops a running spring-back, so the next move resizes the image from its
            // current height.
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            //抬起手指，回弹动画

            final LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            // The animation starts from the current stretched height, so a release at originHeight
            // + 31 eases back exactly those 31 pixels.
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.height, originHeight);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.height = (int) animation.getAnimatedValue();
                    imageView.setLayoutParams(layoutParams);
                }
            });
            animator.start();
            mAnimator = animator;
        } else if (action == MotionEvent.ACTION_MOVE) {

            int MoveY = (int) ev.getY();    //获取当前的Y值，move事件
            int diff = MoveY - mDownY;//移动距离

            // Dragging up gives a negative diff, and Math.pow of a negative base with exponent 0.9
            // is NaN. Casting NaN to int gives 0, so res passes the check and the height below
            // becomes originHeight.
            int res = (int) compute(diff);

            if (res >= 0) {
                LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                // Example: a 100 px downward drag gives 100^0.9 ≈ 63.1, which is cast to 63 and
                // halved to 31, so the image height becomes originHeight + 31.
                layoutParams.height = originHeight + ((int) compute(MoveY - mDownY) / 2);
                imageView.setLayoutParams(layoutParams);
            }
        }

        super.dispatchTouchEvent(ev);
        // Returning true whatever the children answer keeps this layout receiving the move and up
        // events for the whole gesture.
        return true;
    }

    /**
     * 对拖动距离做 x^0.9 的衰减，拖得越远增长越慢
     */
    public static float compute(float dx) {
        return (float) Math.pow(dx, 0.9);
    }
}
