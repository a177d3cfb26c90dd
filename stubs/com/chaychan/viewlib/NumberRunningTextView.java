// Stand-in for NumberRunningTextView (library not served): a TextView whose setContent runs the
// number up from 0 to the given value, then shows the given text.
package com.chaychan.viewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

public class NumberRunningTextView extends TextView {
    private ValueAnimator animator;

    public NumberRunningTextView(Context context) {
        super(context);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContent(String content) {
        if (animator != null) {
            animator.cancel();
        }
        BigDecimal target;
        try {
            target = new BigDecimal(content);
        } catch (RuntimeException e) {
            setText(content);
            return;
        }
        int scale = Math.max(target.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            setText(f >= 1f ? content
                    : target.multiply(BigDecimal.valueOf(f)).setScale(scale, BigDecimal.ROUND_DOWN).toPlainString());
        });
        animator.start();
    }
}
