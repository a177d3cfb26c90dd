// Stand-in for RoundCornerProgressBar: a horizontal bar with round ends filled to progress out of 100 in the progress colour.
package com.akexorcist.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerProgressBar extends View {
    /**
     * Progress here is always out of 100, whereas the library's bar takes its maximum from setMax.
     */
    private static final float MAX = 100f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mProgress;
    private int mProgressColor = Color.GRAY;
    private int mBackgroundColor = Color.rgb(230, 230, 230);

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        mProgress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float r = h / 2f;
        RectF bar = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(bar, r, r, mPaint);
        bar.right = bar.left + w * mProgress / MAX;
        mPaint.setColor(mProgressColor);
        canvas.drawRoundRect(bar, r, r, mPaint);
    }
}
