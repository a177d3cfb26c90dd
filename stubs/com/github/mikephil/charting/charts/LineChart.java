// Stand-in for MPAndroidChart's LineChart: draws its axes, labels from the axis formatters, limit lines, and each data set as a line through its points with value labels; a tap selects the nearest point.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class LineChart extends Chart<LineData> {
    private static final int GRID_COLOR = Color.rgb(220, 220, 220);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    // The mapping of the last draw, used to find the tapped point.
    private RectF mPlot;
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * The drag, scale and pinch flags are only stored. This stub never pans or zooms, while
     * MPAndroidChart lets the user drag and zoom the chart by default.
     */
    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    private float px(float x) {
        return mPlot.left + (x - mXMin) / (mXMax - mXMin) * mPlot.width();
    }

    private float py(float y) {
        return mPlot.bottom - (y - mYMin) / (mYMax - mYMin) * mPlot.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPlot = null;
        // With no data the view stays blank, where MPAndroidChart draws its no-data text.
        if (mData == null) return;
        boolean any = false;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getEntries()) {
                any = true;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (!any) return;
        for (LimitLine l : mAxisLeft.getLimitLines()) yMax = Math.max(yMax, l.getLimit());
        // Only a custom minimum of the left axis is applied, and the top still gains 10% of the
        // range afterwards. The right axis always shares the left one's range here, unlike
        // MPAndroidChart, where each axis keeps its own range and limits.
        if (mAxisLeft.isAxisMinCustom()) yMin = mAxisLeft.getAxisMinimum();
        if (yMax <= yMin) yMax = yMin + 1f;
        yMax += (yMax - yMin) * 0.1f;
        if (xMax <= xMin) {
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        mXMin = xMin;
        mXMax = xMax;
        mYMin = yMin;
        mYMax = yMax;

        float labelSize = dp(10f);
        mTextPaint.setTextSize(labelSize);
        RectF plot = contentRect();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        // Any position other than BOTTOM puts the labels on top, so MPAndroidChart's both-sided
        // and inside positions are not drawn as such.
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        // Label room is fixed: two text heights for the x labels and 36dp for each y axis.
        // MPAndroidChart measures the labels instead.
        if (xLabels && xBottom) plot.bottom -= labelSize * 2f;
        if (xLabels && !xBottom) plot.top += labelSize * 2f;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) plot.left += dp(36f);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) plot.right -= dp(36f);
        plot.top += dp(16f);
        plot.left += dp(16f);
        plot.right -= dp(16f);
        if (plot.width() <= 0 || plot.height() <= 0) return;
        mPlot = plot;

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(plot, mPaint);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(null);
        if (mDrawBorders) {
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawRect(plot, mPaint);
        }
        drawXAxis(canvas, xBottom);
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);

        // Only the left axis's limit lines are drawn; MPAndroidChart draws the right axis's limit
        // lines too.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(dp(l.getLineWidth()));
            float y = py(l.getLimit());
            canvas.drawLine(plot.left, y, plot.right, y, mPaint);
        }

        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) drawDataSet(canvas, sets.get(i), i);
    }

    private void drawXAxis(Canvas canvas, boolean bottom) {
        if (!mXAxis.isEnabled()) return;
        float step = Math.max(mXAxis.getGranularity(), 1e-3f);
        // Fewer labels when they would not fit, one per 48dp at most.
        int fit = Math.max(1, (int) (mPlot.width() / dp(48f)));
        while ((mXMax - mXMin) / step + 1 > fit + 1) step *= 2f;
        float edge = bottom ? mPlot.bottom : mPlot.top;
        mPaint.setStrokeWidth(dp(0.5f));
        mTextPaint.setColor(Color.DKGRAY);
        for (float v = (float) Math.ceil(mXMin / step) * step; v <= mXMax + step * 1e-3f; v += step) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(GRID_COLOR);
                canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String label = mXAxis.getValueFormatter().getAxisLabel(v, mXAxis);
                if (label != null) {
                    float y = bottom ? edge + mTextPaint.getTextSize() * 1.4f : edge - mTextPaint.getTextSize() * 0.6f;
                    canvas.drawText(label, x, y, mTextPaint);
                }
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mPlot.left, edge, mPlot.right, edge, mPaint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float granularity = Math.max(axis.getGranularity(), 1e-3f);
        float step = (float) Math.ceil((mYMax - mYMin) / 5f / granularity) * granularity;
        mPaint.setStrokeWidth(dp(0.5f));
        mTextPaint.setColor(Color.DKGRAY);
        Paint.Align align = mTextPaint.getTextAlign();
        mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? mPlot.left - dp(12f) : mPlot.right + dp(12f);
        float top = axis.isDrawTopYLabelEntryEnabled() ? mYMax : mYMax - step;
        for (float v = (float) Math.ceil(mYMin / step) * step; v <= top + step * 1e-3f; v += step) {
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(GRID_COLOR);
                canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                String label = axis.getValueFormatter().getAxisLabel(v, axis);
                if (label != null) canvas.drawText(label, labelX, y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
        mTextPaint.setTextAlign(align);
        if (axis.isDrawZeroLineEnabled() && mYMin <= 0 && mYMax >= 0) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mPlot.left, py(0f), mPlot.right, py(0f), mPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            float x = left ? mPlot.left : mPlot.right;
            canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        Path line = new Path();
        float lastX = 0f, lastY = 0f;
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX()), y = py(entries.get(i).getY());
            if (i == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (lastX + x) / 2f;
                line.cubicTo(mid, lastY, mid, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            lastX = x;
            lastY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(lastX, mPlot.bottom);
            fill.lineTo(px(entries.get(0).getX()), mPlot.bottom);
            fill.close();
            Drawable d = set.getFillDrawable();
            if (d != null) {
                canvas.save();
                canvas.clipPath(fill);
                d.setBounds((int) mPlot.left, (int) mPlot.top, (int) mPlot.right, (int) mPlot.bottom);
                d.draw(canvas);
                canvas.restore();
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setPathEffect(set.getDashPathEffect());
        canvas.drawPath(line, mPaint);
        mPaint.setPathEffect(null);

        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setColor(set.getValueTextColor());
        mPaint.setStyle(Paint.Style.FILL);
        for (Entry e : entries) {
            float x = px(e.getX()), y = py(e.getY());
            if (set.getCircleRadius() > 0) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), mPaint);
            }
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter().getFormattedValue(e.getY());
                if (text != null) canvas.drawText(text, x, y - dp(set.getCircleRadius()) - dp(4f), mTextPaint);
            }
        }
        if (mHighlight != null && mHighlight.getDataSetIndex() == index) {
            Entry e = entryFor(mHighlight);
            if (e != null) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(1f));
                mPaint.setColor(set.getHighLightColor());
                canvas.drawLine(px(e.getX()), mPlot.top, px(e.getX()), mPlot.bottom, mPaint);
                canvas.drawLine(mPlot.left, py(e.getY()), mPlot.right, py(e.getY()), mPaint);
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (mPlot == null) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<LineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).getEntries()) {
                // Nearness is by x pixel distance alone, with ties going to the earlier data set
                // and no distance limit. MPAndroidChart also weighs the y distance between sets
                // and ignores taps that land too far away.
                float d = Math.abs(px(e.getX()) - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), i);
                }
            }
        }
        return best;
    }

    @Override
    protected Entry entryFor(Highlight highlight) {
        if (mData == null || highlight.getDataSetIndex() >= mData.getDataSets().size()) return null;
        for (Entry e : mData.getDataSets().get(highlight.getDataSetIndex()).getEntries()) {
            if (e.getX() == highlight.getX()) return e;
        }
        return null;
    }
}
