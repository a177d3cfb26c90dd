// Stand-in for SmartRefreshLayout 1.x's BallPulseFooter: three dots, pulsing in the animating colour while more is loaded.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BallPulseFooter extends View implements RefreshFooter {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mAnimatingColor = Color.DKGRAY;
    private boolean mAnimating;
    private long mStartTime;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallPulseFooter setAnimatingColor(int color) {
        mAnimatingColor = color;
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        mAnimating = true;
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        mAnimating = false;
        invalidate();
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth() / 20f, getHeight() / 6f);
        if (radius <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, spacing = radius * 3f;
        long t = SystemClock.uptimeMillis() - mStartTime;
        mPaint.setColor(mAnimating ? mAnimatingColor : Color.LTGRAY);
        for (int i = 0; i < 3; i++) {
            float scale = mAnimating ? 0.5f + 0.5f * (float) Math.abs(Math.sin((t - i * 120) / 750.0 * Math.PI)) : 1f;
            canvas.drawCircle(cx + (i - 1) * spacing, cy, radius * scale, mPaint);
        }
        if (mAnimating) postInvalidateOnAnimation();
    }
}
