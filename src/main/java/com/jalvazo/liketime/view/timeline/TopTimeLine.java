/*
 * Draws a horizontal day bar: a light grey strip spanning the view's height, with one coloured
 * rectangle per piece placed by its start and end minute out of 1440. onMeasure derives the
 * strip's edges from the view size and the label width measured in init, and onDraw reads those
 * edges, so drawing depends on a prior measure pass. Above the strip's ends it draws either
 * "00:00"/"24:00" or the name plus an optional "?". initTimeLineData supplies the pieces, and
 * checkWitchSelected maps selectValue to a piece index.
 */
package com.jalvazo.liketime.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.BitmapHelper;
import com.jalvazo.liketime.utils.DrawHelper;
import com.eldalin.base.extentions.ExtensionsKt;

import java.util.List;

public class TopTimeLine extends View {


    /**
     * Shared by the background strip and every piece, so onDraw recolours it before each
     * rectangle.
     */
    private Paint timeLinePaint;
    private Paint timeLabelPaint;
    private Paint calibrationPaint;
    private Paint touchCirclePaint;
    private Paint textPaint0;
    private Paint textPaint1;
    private Paint textPaint2;

    private int timeLineWidth;
    private int timeLineHeight;
    private int timeLineThickness;

    private int timeLineStartX;
    private int timeLineStartY;
    private int timeLineEndX;
    private int timeLineEndY;

    /**
     * Width and height of the end labels; the width also serves as the left and right margin of
     * the strip.
     */
    private int timeLineLabelWidth;
    private int timeLineLabelHeight;

    /**
     * Held by reference from initTimeLineData, so later changes to the caller's list show up on
     * the next draw, while piceSize stays at the size read then.
     */
    private List<TimeLinePice> mPices;

    private DrawHelper drawHelper = new DrawHelper();

    private boolean isCheck = false;
    private String name = "";
    private int piceSize = 0;
    private int selectValue = 0;
    /**
     * Index found by checkWitchSelected, or -1 when no piece contains selectValue.
     */
    private int selectedWitch = 0;

    public TopTimeLine(Context context) {
        super(context);
        init(null, 0);
    }

    public TopTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TopTimeLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // The styleable array must be recycled after reading, which happens right after the
        // thickness lookup.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TimeLine, defStyle, 0);

        // Defaults to 30dp, but onMeasure replaces this with the measured height.
        timeLineThickness = a.getDimensionPixelSize(
                R.styleable.TimeLine_thickness, ExtensionsKt.dp2px(30.0F));

        a.recycle();

        timeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLinePaint.setColor(0XFFFFFFFF);

        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setTextSize(BitmapHelper.sp2px(getContext(), 10.0F));
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);
        timeLabelPaint.setColor(0XAA333333);

        calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calibrationPaint.setColor(0XAA333333);
        calibrationPaint.setStrokeWidth(2);

        touchCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchCirclePaint.setColor(0X66202020);

        textPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint0.setColor(0XFFFFFFFF);
        textPaint0.setTextAlign(Paint.Align.CENTER);
        textPaint0.setTextSize(BitmapHelper.sp2px(getContext(), 16.0F));

        textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setColor(0XFFFFFFFF);
        textPaint1.setTextAlign(Paint.Align.CENTER);
        textPaint1.setTextSize(BitmapHelper.sp2px(getContext(), 13.0F));

        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setColor(0XFFFFFFFF);
        textPaint2.setTextAlign(Paint.Align.CENTER);
        textPaint2.setTextSize(BitmapHelper.sp2px(getContext(), 15.0F));

        // Measured once here, so margins stay fixed even if the label paint's text size changes
        // later.
        timeLineLabelWidth = (int) drawHelper.getTextWidth(timeLabelPaint, "00:000");
        timeLineLabelHeight = drawHelper.getPaintFontHeight(timeLabelPaint);

    }

    /**
     * Picks the first piece whose inclusive minute range holds selectValue; with pieces 0–60 and
     * 60–120 and selectValue 60, index 0 wins. With no pieces the loop never reads mPices and the
     * result is -1.
     */
    public void checkWitchSelected() {
        for (int i = 0; i < piceSize; i++) {
            TimeLinePice timeLinePice = mPices.get(i);
            if (selectValue >= timeLinePice.getStartMinite() &&
                    selectValue <= timeLinePice.getEndMinite()) {
                selectedWitch = i;
                return;
            }
        }
        selectedWitch = -1;
    }

    /**
     * Resets selectValue to 0 but leaves selectedWitch as it was until checkWitchSelected runs
     * again.
     */
    public void initTimeLineData(List<TimeLinePice> pices) {
        this.mPices = pices;
        piceSize = pices.size();
        selectValue = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Resets the shared paint, which the piece loop left at the last piece's colour.
        timeLinePaint.setColor(0XFFF0F0F0);
        canvas.drawRect(new RectF(timeLineStartX, timeLineStartY, timeLineEndX, timeLineEndY), timeLinePaint);
        if (TextUtils.isEmpty(name)) {
            // Labels are centred half a label width into each margin, with the baseline at one
            // font height from the top.
            canvas.drawText("00:00", timeLineLabelWidth / 2,
                    timeLineLabelHeight, timeLabelPaint);
            canvas.drawText("24:00", timeLineEndX + timeLineLabelWidth / 2,
                    timeLineLabelHeight, timeLabelPaint);
        } else {
            canvas.drawText(name, timeLineLabelWidth / 2,
                    timeLineLabelHeight, timeLabelPaint);
            // The "?" marker appears only alongside a name, never with the default time labels.
            if (isCheck) {
                canvas.drawText("?", timeLineEndX + timeLineLabelWidth / 2,
                        timeLineLabelHeight, timeLabelPaint);
            }
        }

        // Each piece is placed proportionally over the 1440 minutes of a day
        for (int i = 0; i < piceSize; i++) {
            TimeLinePice pice = mPices.get(i);
            int startT = pice.getStartMinite();
            int endT = pice.getEndMinite();
            timeLinePaint.setColor(pice.getPiceColor());
            // Multiplying before dividing keeps precision: for a width of 1000 and a label width
            // of 60, the span is 880, so a piece from 360 to 720 covers x 280 to 500.
            canvas.drawRect(new RectF(timeLineStartX + (timeLineEndX - timeLineStartX) * startT / 1440,
                    timeLineStartY, timeLineStartX + (timeLineEndX - timeLineStartX) * endT / 1440,
                    timeLineEndY), timeLinePaint);

        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Takes the spec sizes as given whatever the measure mode, so wrap_content yields the
        // parent's full size.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        timeLineWidth = widthSize;
        timeLineHeight = heightSize;
        timeLineThickness = timeLineHeight;

        timeLineStartX = timeLineLabelWidth;
        timeLineStartY = 0;
        timeLineEndX = timeLineWidth - timeLineStartX;
        timeLineEndY = timeLineHeight;

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Neither setter triggers a redraw; the new value shows on the next onDraw.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setName(String name) {
        this.name = name;
    }


    public interface OnPiceSelectedListener {
        void onPiceSelected(int pos);
    }

    private OnPiceSelectedListener onPiceSelectedListener;

    public void setOnPiceSelectedListener(OnPiceSelectedListener onPiceSelectedListener) {
        this.onPiceSelectedListener = onPiceSelectedListener;
    }
}
