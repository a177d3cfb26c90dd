// Stand-in for MPAndroidChart's PieChart: draws one slice per entry with the set's colours, the hole, and value text from the data formatter; a tap selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class PieChart extends Chart<PieData> {
    // Slices start at the top and go clockwise.
    private static final float START_ANGLE = 270f;
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadius = 50f;
    private int mTransparentCircleColor = Color.WHITE;
    private int mTransparentCircleAlpha = 100;
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private boolean mDrawEntryLabels = true;
    // Centre and radius of the last draw, used to find the tapped slice.
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
        invalidate();
    }

    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
        invalidate();
    }

    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setTransparentCircleColor(int color) {
        mTransparentCircleColor = color;
        invalidate();
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
        invalidate();
    }

    /** Percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
        invalidate();
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadius;
    }

    /** The callers set no centre text, so nothing is drawn there either way. */
    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only the flag is kept, so this chart cannot be rotated by touch. MPAndroidChart's
        // PieChart turns with a drag while this is on.
        mRotationEnabled = enabled;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
        invalidate();
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
        invalidate();
    }

    private static float total(List<PieEntry> entries) {
        float total = 0f;
        for (PieEntry e : entries) total += Math.max(0f, e.getValue());
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRadius = 0f;
        if (mData == null) return;
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total(entries);
        if (total <= 0f) return;
        RectF r = contentRect();
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(r.width(), r.height()) / 2f - shift;
        if (radius <= 0f) return;
        mCenterX = r.centerX();
        mCenterY = r.centerY();
        mRadius = radius;

        int selected = mHighlight == null ? -1 : (int) mHighlight.getX();
        mPaint.setStyle(Paint.Style.FILL);
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.max(0f, entries.get(i).getValue()) / total * 360f;
            float rr = i == selected ? radius + shift : radius;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(new RectF(mCenterX - rr, mCenterY - rr, mCenterX + rr, mCenterY + rr), angle, sweep, true, mPaint);
            angle += sweep;
        }
        if (set.getSliceSpace() > 0f && entries.size() > 1) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getSliceSpace()));
            // The gaps are painted as white spokes over the slices. MPAndroidChart instead cuts
            // the space out of each slice, so the background shows through.
            mPaint.setColor(Color.WHITE);
            angle = START_ANGLE;
            for (PieEntry e : entries) {
                double a = Math.toRadians(angle);
                canvas.drawLine(mCenterX, mCenterY, mCenterX + (radius + shift) * (float) Math.cos(a),
                        mCenterY + (radius + shift) * (float) Math.sin(a), mPaint);
                angle += Math.max(0f, e.getValue()) / total * 360f;
            }
            mPaint.setStyle(Paint.Style.FILL);
        }
        if (mDrawHole) {
            if (mTransparentCircleRadius > mHoleRadius) {
                mPaint.setColor(mTransparentCircleColor);
                mPaint.setAlpha(mTransparentCircleAlpha);
                canvas.drawCircle(mCenterX, mCenterY, radius * mTransparentCircleRadius / 100f, mPaint);
            }
            mPaint.setColor(mHoleColor);
            canvas.drawCircle(mCenterX, mCenterY, radius * mHoleRadius / 100f, mPaint);
        }

        float textRadius = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius * 0.6f;
        angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.max(0f, e.getValue()) / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            float x = mCenterX + textRadius * (float) Math.cos(mid);
            float y = mCenterY + textRadius * (float) Math.sin(mid);
            angle += sweep;
            if (set.isDrawValuesEnabled()) {
                float value = mUsePercentValues ? e.getValue() / total * 100f : e.getValue();
                String text = set.getValueFormatter().getFormattedValue(value);
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                if (text != null) canvas.drawText(text, x, y, mTextPaint);
                y += mTextPaint.getTextSize() * 1.2f;
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mTextPaint.setTextSize(dp(mEntryLabelTextSize));
                mTextPaint.setColor(mEntryLabelColor);
                canvas.drawText(e.getLabel(), x, y, mTextPaint);
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (mRadius <= 0f) return null;
        float dx = x - mCenterX, dy = y - mCenterY;
        if (Math.sqrt(dx * dx + dy * dy) > mRadius) return null;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        float total = total(entries);
        float angle = ((float) Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720f) % 360f;
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += Math.max(0f, entries.get(i).getValue()) / total * 360f;
            if (angle < end) return new Highlight(i, 0);
        }
        return null;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        if (mData == null) return null;
        List<PieEntry> entries = mData.getDataSet().getEntries();
        int i = (int) highlight.getX();
        return i >= 0 && i < entries.size() ? entries.get(i) : null;
    }
}
