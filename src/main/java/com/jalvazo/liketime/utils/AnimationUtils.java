/*
 * Two entrance animations for list items that share one 600 ms decelerating timing: one widens a
 * bar, the other slides and fades a view in.
 */
package com.jalvazo.liketime.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 列表条目的指示条动画：色条从 0 长到目标宽度，文字从左侧淡入。
 */
public class AnimationUtils {

    private static final long DURATION = 600;

    /**
     * width is the final layout width in pixels; the bar's layout params are set on every frame as
     * the width grows from 0.
     */
    public static void indicateBarAnim(Context context, int width, final View bar) {
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = bar.getLayoutParams();
                params.width = (int) animation.getAnimatedValue();
                bar.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Starts fully transparent and 20 dp to the left, set before the animation begins so the view
     * is never seen at rest first, then moves to opaque at its normal position.
     */
    public static void indicateBarAnim(Context context, View view) {
        view.setAlpha(0f);
        view.setTranslationX(-DensityUtils.dp2px(context, 20));
        view.animate().alpha(1f).translationX(0f).setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator()).start();
    }
}
