/*
 * Draws a two-digit counter as a card split at its middle and animates each step as a fold.
 * setClockTime sets the value at once, and smoothFlip steps it by one. During a flip the old value
 * is kept in previousValue while a ValueAnimator drives progress from 0 to 1, and onDraw builds
 * the card from clipped and squashed halves of both values through drawCard. Each of these calls
 * cancels a running flip, so only one animator writes progress at a time.
 */
package com.jalvazo.liketime.view.clock;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.jalvazo.liketime.R;

import java.util.Locale;

/**
 * One card of a flip clock: two digits on the card background. smoothFlip turns the card to the
 * next value (wrapping at the max value) with the top half folding down over the old number.
 */
public class FlipClockView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private Drawable clockBackground;
    private int maxValue = 60;
    private int currentValue;
    private int previousValue;
    /**
     * A value of 1 means at rest, and onDraw then draws only currentValue.
     */
    private float progress = 1f;
    private ValueAnimator animator;

    public FlipClockView(Context context) {
        this(context, null);
    }

    public FlipClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = Color.WHITE;
        // White and 60 scaled pixels are used unless the layout sets fc_textColor or fc_textSize.
        float size = 60 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipClock);
            color = a.getColor(R.styleable.FlipClock_fc_textColor, color);
            size = a.getDimension(R.styleable.FlipClock_fc_textSize, size);
            a.recycle();
        }
        textPaint.setColor(color);
        textPaint.setTextSize(size);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.BLACK);
        // The middle line is one density-independent pixel thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setClockBackground(Drawable drawable) {
        clockBackground = drawable;
        invalidate();
    }

    public void setMaxValue(int max) {
        // Takes effect at the next smoothFlip; the value already shown is neither checked nor
        // redrawn.
        maxValue = max;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /** Shows the value given as text, e.g. "07", at once. */
    public void setClockTime(String time) {
        if (animator != null) animator.cancel();
        try {
            // Surrounding spaces are dropped, and text that is not a whole number, such as "7a",
            // shows 00.
            currentValue = Integer.parseInt(time.trim());
        } catch (NumberFormatException e) {
            currentValue = 0;
        }
        // A matching previousValue and a progress of 1 make the next draw one still card.
        previousValue = currentValue;
        progress = 1f;
        invalidate();
    }

    /** Turns to the next value: after 59 comes 00 when the max value is 60. */
    public void smoothFlip() {
        if (animator != null) animator.cancel();
        previousValue = currentValue;
        // Wraps to 0 at maxValue (23 becomes 0 when it is 24); a maxValue of 0 or less counts up
        // without limit.
        currentValue = maxValue > 0 ? (currentValue + 1) % maxValue : currentValue + 1;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        // Each animation frame stores the fraction and repaints, so the fold runs over 600 ms.
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Leaves 40% room around the text: text 100 px high, with 00 120 px wide, asks for 168 ×
        // 140.
        int h = (int) ((fm.descent - fm.ascent) * 1.4f);
        int w = (int) (textPaint.measureText("00") * 1.4f);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animation frames from repainting a view that has left the window.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Draws the whole card for value, clipped to the band from top to bottom and squashed
     * vertically towards the middle line by scaleY; save and restore undo both before the next
     * call.
     */
    private void drawCard(Canvas canvas, int value, float top, float bottom, float scaleY) {
        float mid = getHeight() / 2f;
        canvas.save();
        canvas.clipRect(0, top, getWidth(), bottom);
        canvas.scale(1f, scaleY, getWidth() / 2f, mid);
        if (clockBackground != null) {
            clockBackground.setBounds(0, 0, getWidth(), getHeight());
            clockBackground.draw(canvas);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Locale.US keeps the digits ASCII, and %02d pads single digits (7 shows as 07); values of
        // 100 or more show three digits.
        canvas.drawText(String.format(Locale.US, "%02d", value), getWidth() / 2f, mid - (fm.ascent + fm.descent) / 2, textPaint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        if (progress >= 1f) {
            drawCard(canvas, currentValue, 0, getHeight(), 1f);
        } else {
            // Behind the flap: the new top half and the old bottom half.
            drawCard(canvas, currentValue, 0, mid, 1f);
            drawCard(canvas, previousValue, mid, getHeight(), 1f);
            if (progress < 0.5f) {
                // First half of the flip: the old top half folds towards the middle, so progress
                // 0.25 draws it at half height.
                drawCard(canvas, previousValue, 0, mid, 1f - 2 * progress);
            } else {
                // Second half: the new bottom half opens out from the middle, so progress 0.75
                // draws it at half height and 1 at full height.
                drawCard(canvas, currentValue, mid, getHeight(), 2 * progress - 1f);
            }
        }
        // Drawn last so the hinge line stays on top of every half.
        canvas.drawLine(0, mid, getWidth(), mid, linePaint);
    }
}
