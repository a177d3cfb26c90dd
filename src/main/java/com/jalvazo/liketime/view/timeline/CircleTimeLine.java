/*
 * Draws a two-ring 24-hour clock dial, colours stored time pieces onto it and lets the user pick a
 * minute of the day by touching a ring. The inner ring covers minutes 0 to 720 and the outer ring
 * minutes 720 to 1440, each at half a degree per minute clockwise from the top. onMeasure derives
 * all radii from the view size, initTimeLineData stores the pieces and the initial selection, and
 * onTouchEvent turns a touch into selectValue and a marker position. checkWitchSelected maps
 * selectValue to a piece index, which onDraw shows in the centre circle. A press that starts and
 * ends inside the centre circle reports that index to the listener.
 */
package com.jalvazo.liketime.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.BitmapHelper;
import com.jalvazo.liketime.utils.DrawHelper;
import com.jalvazo.liketime.utils.StringUtils;
import com.eldalin.base.extentions.ExtensionsKt;

import java.util.List;

/**
 * Every drawing coordinate is relative to the dial centre, because onDraw first translates the
 * canvas by mTranslationOffset on both axes.
 */
public class CircleTimeLine extends View {
    private int timeLineOuterRadius;
    private int timeLineRadius;
    private int timeLineInnerRadius;
    private int timeLineThickness;
    private float barRadiusRadio = 2;
    private int timeLineBarLength;
    private Paint timeLinePaint;

    private int timeLineLabelWidth;
    private int timeLineLabelHeight;
    private Paint timeLabelPaint;
    private DrawHelper drawHelper = new DrawHelper();
    /**
     * Half the measured side length; it moves the origin to the centre for drawing and for touch
     * hit tests.
     */
    private float mTranslationOffset;
    private Paint calibrationPaint;
    private int calibrationWidth;
    private boolean isSelect = false;
    private boolean mUserIsMovingPointer = false;
    /**
     * The list is kept by reference, but piceSize is only refreshed in initTimeLineData, so call
     * that again after the list changes.
     */
    private List<TimeLinePice> mPices;
    private int piceSize = 0;
    /**
     * Selected minute of the day: 0 to 720 lies on the inner ring and above 720 on the outer ring.
     */
    private int selectValue = 0;
    /**
     * Index into mPices of the piece containing selectValue, or -1 when none does.
     */
    private int selectedWitch = -1;
    private OnPiceSelectedListener onPiceSelectedListener;
    private Paint centerCirclePaint;
    private int centerCircleRadius;
    /**
     * Ring thickness as a fraction of the outer radius; onMeasure applies it to every ring and to
     * the centre-circle gap.
     */
    private float timeLineThicknessRadio = 0.15f;
    private float timeLineWHradio = 1.5f;
    /**
     * Tick and label count per ring, one per hour.
     */
    private int totalCount = 12;
    /**
     * Set by a down event inside the centre circle and cleared on up; while set, the centre is
     * drawn in the lighter colour.
     */
    private boolean touchCenterCircle = false;
    private Paint touchCirclePaint;
    /**
     * Field initializers run after the View constructor has stored the context, so getContext() is
     * already usable here.
     */
    private int touchCircleRadius = BitmapHelper.dip2px(getContext(),8);
    private float touchX = 0;
    private float touchY = 0;
    private Paint textPaint0;
    private Paint textPaint1;
    private Paint textPaint2;


    public CircleTimeLine(Context context) {
        super(context);
        init(null, 0);
    }

    public CircleTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CircleTimeLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    /**
     * Square bounds of a circle of radius r around the origin, in the centre-translated
     * coordinates that all the arcs use.
     */
    private RectF getCircleRectF(int r) {
        return new RectF(-1 * r, -1 * r, r, r);
    }

    /**
     * Reads the styled attributes and builds every Paint once, so onDraw only changes paint
     * colours and never allocates paints.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TimeLine, defStyle, 0);
        //前者是value值  第二个是取不到value的默认值
        timeLineThickness = a.getDimensionPixelSize(R.styleable.TimeLine_thickness, ExtensionsKt.dp2px(30));
        // The thickness read above is later overwritten in onMeasure by timeLineThicknessRadio, so
        // only calibrationWidth from the attributes affects the drawing.
        calibrationWidth = a.getDimensionPixelSize(R.styleable.TimeLine_calibrationWidth, ExtensionsKt.dp2px(4));
        a.recycle();
        timeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLinePaint.setColor(0xFFffffff);

        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setTextSize(BitmapHelper.sp2px(getContext(), 9));
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);
        timeLabelPaint.setColor(0xAA333333);

        calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calibrationPaint.setColor(0xAA333333);
        calibrationPaint.setStrokeWidth(2);
        touchCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchCirclePaint.setColor(0x66202020);
        centerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerCirclePaint.setStrokeWidth(2);
        textPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint0.setColor(0xFFFFFFFF);
        textPaint0.setTextAlign(Paint.Align.CENTER);
        textPaint0.setTextSize(BitmapHelper.sp2px(getContext(), 15));

        textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setColor(0xFFFFFFFF);
        textPaint1.setTextAlign(Paint.Align.CENTER);
        textPaint1.setTextSize(BitmapHelper.sp2px(getContext(), 12));

        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setColor(0xFFFFFFFF);
        textPaint2.setTextAlign(Paint.Align.CENTER);
        textPaint2.setTextSize(BitmapHelper.sp2px(getContext(), 14));

        // "24" stands for the widest label; its width pushes every label clear of its tick, and
        // its height reserves room for the outer labels in onMeasure.
        timeLineLabelWidth = (int) drawHelper.getTextWidth(timeLabelPaint, "24");
        timeLineLabelHeight = drawHelper.getPaintFontHeight(timeLabelPaint);
    }

    /**
     * Places the marker at the middle radius of the ring that holds selectValue, facing that
     * minute's angle.
     */
    private void initTouchXY() {
        // Outer-ring minutes are folded back to 0..720, since both rings share the same angles.
        int angle = this.selectValue > 720 ? this.selectValue - 720 : this.selectValue;
        // Converts minutes to radians at PI/360 per minute with 0 at the top (-PI/2), keeping the
        // result in [-PI, PI) to match atan2 in onTouchEvent; for example, 540 gives -PI (nine
        // o'clock) and 180 gives 0 (three o'clock).
        float angleRad = angle >= 540 ? (float) ((angle - 540) * Math.PI / 2 / 180 - Math.PI) : (float) ((angle - 180) * Math.PI / 2 / 180);
        // Exactly 720 is not above 720, so it stays on the inner ring at the top.
        if (selectValue > 720) {
            this.touchX = (float) ((this.timeLineRadius + this.timeLineOuterRadius) * Math.cos(angleRad) / 2);
            this.touchY = (float) ((this.timeLineRadius + this.timeLineOuterRadius) * Math.sin(angleRad) / 2);
        } else {
            this.touchX = (float) ((this.timeLineRadius + this.timeLineInnerRadius) * Math.cos(angleRad) / 2);
            this.touchY = (float) ((this.timeLineRadius + this.timeLineInnerRadius) * Math.sin(angleRad) / 2);
        }
    }

    /**
     * Picks the first piece whose closed range [start, end] holds selectValue; when pieces
     * overlap, the earlier one in the list wins.
     */
    public void checkWitchSelected() {
        for (int i = 0; i < this.piceSize; i++) {
            TimeLinePice pice = this.mPices.get(i);
            int start = pice.getStartMinite();
            int end = pice.getEndMinite();
            if (this.selectValue >= start && this.selectValue <= end) {
                this.selectedWitch = i;
                return;
            }
        }
        this.selectedWitch = -1;
    }

    /**
     * Fills an annular sector of the outer ring: the outer arc runs forward, and the arc on
     * timeLineRadius runs back to close the band.
     */
    public void drawP(float start, float sweet, Canvas canvas) {
        // Path.arcTo treats the sweep mod 360, so a full-circle piece would otherwise collapse to
        // nothing.
        if (sweet == 360) {
            sweet = 359.99f;
        }
        Path path = new Path();
        path.arcTo(getCircleRectF(timeLineOuterRadius), start, sweet);
        path.arcTo(getCircleRectF(timeLineRadius), start + sweet, -1 * sweet);
        path.close();
        canvas.drawPath(path, timeLinePaint);
    }

    /**
     * Same band shape as drawP, but between timeLineInnerRadius and timeLineRadius, which is the
     * inner (first 12 hours) ring.
     */
    public void drawPP(float start, float sweet, Canvas canvas) {
        if (sweet == 360) {
            sweet = 359.99f;
        }
        Path path = new Path();
        path.arcTo(getCircleRectF(timeLineRadius), start, sweet);
        path.arcTo(getCircleRectF(timeLineInnerRadius), start + sweet, -1 * sweet);
        path.close();
        canvas.drawPath(path, timeLinePaint);
    }

    /**
     * Converts minutes to degrees at 0.5 per minute, offset by -90 so that minute 0 sits at the
     * top, and sets the shared timeLinePaint to the piece colour.
     */
    public void drawPice(TimeLinePice pice, Canvas canvas) {
        int startMinite = pice.getStartMinite();
        int endMinite = pice.getEndMinite();
        this.timeLinePaint.setColor(pice.getPiceColor());
        switch (piceType(startMinite, endMinite)) {
            case 0:
                drawPP(360f * startMinite / 12 / 60 - 90, 360f * (endMinite - startMinite) / 12 / 60, canvas);
                break;
            case 1:
                drawP(360f * startMinite / 12 / 60 - 90, 360f * (endMinite - startMinite) / 12 / 60, canvas);
                break;
            // A piece crossing minute 720 is split; for example, start 660 and end 780 give r1 =
            // 60 and r2 = 60, drawing 30 degrees on the outer ring from the top and 30 degrees on
            // the inner ring from 240 degrees.
            case 2:
                int r1 = endMinite - 12 * 60;
                int r2 = 12 * 60 - startMinite;
                drawP(-90, 360f * r1 / 12 / 60, canvas);
                drawPP(360f * startMinite / 12 / 60 - 90, 360f * r2 / 12 / 60, canvas);
                break;
        }
    }

    /**
     * Selects the last piece, with the marker at the midpoint of its range; for example, a piece
     * from 480 to 600 gives selectValue 540.
     */
    public void initTimeLineData(List<TimeLinePice> pices) {
        this.mPices = pices;
        this.piceSize = pices.size();
        if (pices.size() > 0) {
            this.selectedWitch = pices.size() - 1;
            TimeLinePice pice = pices.get(selectedWitch);
            this.selectValue = (pice.getStartMinite() + pice.getEndMinite()) / 2;
            // Before the first measure every radius is 0, so the marker sits at the centre until
            // onMeasure calls initTouchXY again.
            initTouchXY();
        } else {
            // nothing to select in an empty list
            this.selectedWitch = -1;
            this.selectValue = 0;
            this.touchX = 0;
            this.touchY = 0;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // timeLinePaint is recoloured by drawPice on every draw, so the background colour must be
        // set again each time.
        timeLinePaint.setColor(0xFFf0f0f0);
        canvas.translate(mTranslationOffset, mTranslationOffset);
        Path path = new Path();
        RectF outRect = getCircleRectF(timeLineRadius);
        // The 359.9-degree sweeps leave a 0.1-degree gap, which keeps arcTo from reducing a 360
        // sweep to zero; the reverse inner arc closes the ring shape.
        path.arcTo(outRect, -90, 359.9f);
        RectF inRect = getCircleRectF(timeLineInnerRadius);
        path.arcTo(inRect, 269.9f, -359.9f);
        path.close();
        canvas.drawPath(path, timeLinePaint);

        timeLinePaint.setColor(0xFFE8E8E8);
        Path path2 = new Path();
        RectF outRect2 = getCircleRectF(timeLineOuterRadius);
        path2.arcTo(outRect2, -90, 359.9f);
        RectF inRect2 = getCircleRectF(timeLineRadius);
        path2.arcTo(inRect2, 269.9f, -359.9f);
        path2.close();
        canvas.drawPath(path2, timeLinePaint);


        for (int i = 0; i < totalCount; i++) {
            // 360 * i / totalCount is integer division, so angles are exact multiples of 30
            // degrees; the -90 puts hour 12 at the top.
            float t = (float) (((360 * i / totalCount) - 90f) / 360f * Math.PI * 2);
            int lineStartX = (int) (timeLineInnerRadius * Math.cos(t));
            int lineStartY = (int) (timeLineInnerRadius * Math.sin(t));
            int lineEndY = (int) ((timeLineInnerRadius - calibrationWidth) * Math.sin(t));
            int lineEndX = (int) ((timeLineInnerRadius - calibrationWidth) * Math.cos(t));
            // Labels sit inward from each tick by half the label width, so text does not overlap
            // the tick.
            int labelX = (int) ((timeLineInnerRadius - calibrationWidth - timeLineLabelWidth / 2) * Math.cos(t));
            int labelY = (int) ((timeLineInnerRadius - calibrationWidth - timeLineLabelWidth / 2) * Math.sin(t));
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, calibrationPaint);
            if (i == 0) {
                canvas.drawText("12", labelX, labelY, timeLabelPaint);
            } else {
                canvas.drawText("" + i, labelX, labelY, timeLabelPaint);
            }
        }
        // Outer ticks point outward, and their labels run 24, 13 to 23, for the second half of the
        // day.
        for (int i = 0; i < totalCount; i++) {
            float t = (float) (((360 * i / totalCount) - 90f) / 360f * Math.PI * 2);
            int lineStartX = (int) (timeLineOuterRadius * Math.cos(t));
            int lineStartY = (int) (timeLineOuterRadius * Math.sin(t));
            int lineEndY = (int) ((timeLineOuterRadius + calibrationWidth) * Math.sin(t));
            int lineEndX = (int) ((timeLineOuterRadius + calibrationWidth) * Math.cos(t));
            int labelX = (int) ((timeLineOuterRadius + calibrationWidth + timeLineLabelWidth / 2) * Math.cos(t));
            int labelY = (int) ((timeLineOuterRadius + calibrationWidth + timeLineLabelWidth / 2) * Math.sin(t));
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineEndY, calibrationPaint);
            if (i == 0) {
                canvas.drawText("24", labelX, labelY, timeLabelPaint);
            } else {
                canvas.drawText("" + (i + 12), labelX, labelY, timeLabelPaint);
            }
        }
        // Pieces are painted after the ring backgrounds and ticks, so they cover the grey rings
        // but not the outer labels.
        for (int i = 0; i < this.piceSize; i++) {
            TimeLinePice pice = this.mPices.get(i);
            drawPice(pice, canvas);
        }
        // The translucent marker is drawn before the centre disc and connecting line, so those two
        // stay on top of it.
        canvas.drawCircle(touchX, touchY, touchCircleRadius, touchCirclePaint);
        // mPices is only read here while selectedWitch is a valid index set by checkWitchSelected
        // or initTimeLineData.
        if (this.selectedWitch != -1) {
            TimeLinePice pice = this.mPices.get(this.selectedWitch);
            centerCirclePaint.setColor(pice.getPiceColor());
            // While a centre press is in progress, the colour becomes whatever
            // drawHelper.getLightColor returns for level 200.
            if (touchCenterCircle) {
                centerCirclePaint.setColor(drawHelper.getLightColor(centerCirclePaint, 200));
            }
            canvas.drawLine(touchX, touchY, 0, 0, centerCirclePaint);
            canvas.drawCircle(0, 0, centerCircleRadius, centerCirclePaint);
            textPaint0.setColor(0xFFFFFFFF);
            textPaint1.setColor(0xFFFFFFFF);
            textPaint2.setColor(0xFFFFFFFF);
            // The three text lines use baselines at -r/3, 0 and +r/3 of the centre radius: the
            // type name, the duration from StringUtils, then start and end joined by "至".
            canvas.drawText(pice.getTypeName(), 0, -centerCircleRadius / 3, textPaint0);
            String timeStringT = StringUtils.getHourMiniteString(pice.getEndMinite() - pice.getStartMinite());
            canvas.drawText(timeStringT, 0, 0, textPaint2);
            canvas.drawText(pice.getStartTime() + "至" + pice.getEndTime(), 0, centerCircleRadius / 3, textPaint1);


        } else {
            // With no piece under selectValue, the centre and connecting line are drawn in the
            // inner ring's background grey with two fixed prompt texts.
            this.centerCirclePaint.setColor(0xFFf0f0f0);
            if (touchCenterCircle) {
                centerCirclePaint.setColor(drawHelper.getLightColor(centerCirclePaint, 200));
            }
            canvas.drawLine(touchX, touchY, 0, 0, centerCirclePaint);
            canvas.drawCircle(0, 0, centerCircleRadius, centerCirclePaint);

            textPaint0.setColor(0xAA333333);
            textPaint1.setColor(0xAA333333);

            canvas.drawText("开始计时", 0, -centerCircleRadius / 4, textPaint0);
            canvas.drawText("点击开始计时", 0, centerCircleRadius / 4, textPaint1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is always square, using the smaller offered dimension; the measure spec modes
        // are not consulted.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
        mTranslationOffset = size * 0.5f;
        // Leaves 1.2 times the label height plus tick length for the outer labels; for example,
        // size 1000, label height 30 and calibration 10 give 500 - 48 = 452.
        timeLineOuterRadius = (int) (size / 2 - 1.2 * (timeLineLabelHeight + calibrationWidth));
        // Continuing that example: thickness = (int)(452 * 0.15) = 67, ring radius 385, inner
        // radius 318 and centre radius 251.
        timeLineThickness = (int) (timeLineOuterRadius * timeLineThicknessRadio);
        timeLineRadius = timeLineOuterRadius - timeLineThickness;
        timeLineInnerRadius = (timeLineRadius - timeLineThickness);
        centerCircleRadius = timeLineInnerRadius - timeLineThickness;
        // Radii have only just been computed, so the marker position is rebuilt from selectValue
        // here.
        initTouchXY();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These locals shadow the fields; they hold the raw touch offset from the centre, while
        // the fields get the ring-snapped marker position.
        float touchX = event.getX() - mTranslationOffset;
        float touchY = event.getY() - mTranslationOffset;
        float touchD = touchX * touchX + touchY * touchY;
        // Squared distances avoid a square root; a touch exactly on a ring edge, or off both
        // rings, falls to the else branch and leaves the selection unchanged.
        if (touchD > timeLineInnerRadius * timeLineInnerRadius && touchD < timeLineRadius * timeLineRadius) {
            float angle = (float) Math.atan2(touchY, touchX);
            float x = 0;
            float y = 0;
            int selectValue = 0;
            // The marker snaps to the middle radius of the touched ring, whatever the finger's
            // distance.
            x = (float) ((this.timeLineRadius + this.timeLineInnerRadius) * Math.cos(angle) / 2);
            y = (float) ((this.timeLineRadius + this.timeLineInnerRadius) * Math.sin(angle) / 2);
            selectValue = (int) ((angle + Math.PI * 1.5f) * 12 * 60 / (2 * Math.PI));
            // atan2 gives (-PI, PI] with y pointing down; angles right of the top map to 180 + 2 *
            // degrees, for example 0 gives 180 and PI/2 gives 360, while the upper-left quadrant
            // maps from 540 at -PI up to 720 at -PI/2.
            if (angle > -1 * Math.PI / 2) {
                selectValue = 180 + (int) (180 * angle / (Math.PI / 2));
            } else {
                selectValue = 540 + (int) ((Math.PI + angle) * 180 / (Math.PI / 2));
            }
            this.touchX = x;
            this.touchY = y;
            this.selectValue = selectValue;
            isSelect = true;
        } else if (touchD > timeLineRadius * timeLineRadius && touchD < timeLineOuterRadius * timeLineOuterRadius) {
            float angle = (float) Math.atan2(touchY, touchX);
            float x = 0;
            float y = 0;
            int selectValue = 0;
            x = (float) ((this.timeLineRadius + this.timeLineOuterRadius) * Math.cos(angle) / 2);
            y = (float) ((this.timeLineRadius + this.timeLineOuterRadius) * Math.sin(angle) / 2);
            if (angle > -1 * Math.PI / 2) {
                selectValue = 180 + (int) (180 * angle / (Math.PI / 2));
            } else {
                selectValue = 540 + (int) ((Math.PI + angle) * 180 / (Math.PI / 2));
            }
            selectValue += 12 * 60;
            this.touchX = x;
            this.touchY = y;
            this.selectValue = selectValue;
            isSelect = true;
        } else {
            isSelect = false;
        }


        switch (event.getAction()) {
            // Claims the gesture from the parent only when the press lands on a ring or the centre
            // circle, so presses elsewhere can still scroll the parent.
            case MotionEvent.ACTION_DOWN:
                mUserIsMovingPointer = true;
                // Checked against the raw distance, so a press anywhere inside the centre disc
                // counts even though it selects no minute.
                if(touchD < centerCircleRadius*centerCircleRadius){
                    touchCenterCircle = true;
                }
                if (!isSelect && !this.touchCenterCircle) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down on this view returns false; selectValue and the
                // marker were already updated above before this check.
                if (mUserIsMovingPointer) {
                    invalidate();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mUserIsMovingPointer = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // The listener fires only when the press both started and ended inside the centre
                // circle; it receives selectedWitch, which may be -1.
                if(touchCenterCircle){
                    if(touchD < centerCircleRadius*centerCircleRadius){
                        if(onPiceSelectedListener != null){
                            onPiceSelectedListener.onPiceSelected(selectedWitch);
                        }
                    }
                    touchCenterCircle = false;
                }
                invalidate();
                break;
        }
        // Runs for every event, so the centre text tracks the piece under selectValue while the
        // finger drags.
        checkWitchSelected();
        // Returning true keeps the move and up events coming to this view.
        return true;
    }

    public void setOnPiceSelectedListener(OnPiceSelectedListener onPiceSelectedListener) {
        this.onPiceSelectedListener = onPiceSelectedListener;
    }

    /**
     * 0 means the piece fits the inner ring (ends by 720), 1 means the outer ring (starts at 720
     * or later), and 2 means it crosses 720 and must be split.
     */
    public int piceType(int startMinite, int endMinite) {
        if (endMinite <= 12 * 60) {
            return 0;
        }
        if (startMinite >= 12 * 60) {
            return 1;
        }
        return 2;
    }


    /**
     * Receives the index into the pieces list of the selection shown in the centre, or -1 when
     * none.
     */
    public static interface OnPiceSelectedListener {
        public void onPiceSelected(int witch);
    }
}
