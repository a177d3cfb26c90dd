/*
 * Draws a 24-hour day as an upside-down U track and lets the user pick a moment on it. The left
 * bar runs from 00:00 at its bottom up to 07:00, the top semicircle sweeps 07:00 to 17:00 over 180
 * degrees, and the right bar runs from 17:00 at its top down to 24:00. onMeasure derives every
 * radius and length from the width. onDraw paints the grey track, the hour ticks, each coloured
 * TimeLinePice and a centre circle, while onTouchEvent turns a touch into a minute of the day.
 * Drawing and touch share one origin, the semicircle centre shifted by mTranslationOffset; the
 * chosen minute picks the piece shown in the centre, and a tap inside the centre circle reports
 * that piece's index.
 */
package com.jalvazo.liketime.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class TimeLine extends View {

    /**
     * Height is 1.5 times width; onMeasure shrinks the width when the available height is too
     * small for that ratio.
     */
    private static final float timeLineWHradio = 1.5f; //默认时间线的高宽比
    //时间线长度对应时间
    private static final int leftCount = 7; //7小时  00:00-07:00
    /**
     * Ten hours over 180 degrees gives 18 degrees per hour; drawing and touch code use the
     * matching minute bounds 420 and 1020.
     */
    private static final int middleCount = 10; //180度 10小时 07:00-17:00
    private static final int rightCount = 7; //7小时 17:00-24:00
    private static final int totalCount = 24;  //总共24小时

    private int timeLineThickness; //线段宽度
    private int timeLineInnerRadius; //时间线半圆内半径
    private int timeLineRadius; //时间线半圆半径
    private int timeLineBarLength; //竖线长度
    private int centerCircleRadius; //中心圆圈半径
    private int touchCircleRadius; //手指处圆圈半径

    private Paint textPaint0;
    private Paint textPaint1;
    private Paint textPaint2;


    private int timeLineLabelHeight; //刻度文字高度
    private int timeLineLabelWidth; //刻度文字宽度
    private int calibrationWidth; //刻度长度

    private Paint centerCirclePaint; //中心圆圈的pain
    private Paint touchCirclePaint; //手指处圆圈的pain
    private Paint timeLinePaint;
    private Paint timeLabelPaint;
    private Paint calibrationPaint;

    /**
     * Marker position in translated coordinates; onMeasure puts it at the bottom of the left bar
     * (00:00) and each touch on the track moves it.
     */
    private float touchX = 0; //手指处圆圈x坐标
    private float touchY = 0; //手指处圆圈Y坐标

    /**
     * Each bar is twice the outer radius long, so with radius 480 a bar is 960 px and one bar
     * minute is 960/420, about 2.29 px.
     */
    private float barRadiusRadio = 2; //竖线长度与半圆半径之比
    /**
     * Half the measured width, used as both the x and y shift, so the semicircle centre sits
     * width/2 from the left and top edges.
     */
    private float mTranslationOffset; //偏移量

    private DrawHelper drawHelper = new DrawHelper() ;
    /**
     * True when the latest touch event landed on the track.
     */
    private boolean isSelect = false;
    private boolean mUserIsMovingPointer = false;
    private List<TimeLinePice> mPices; //数据

    private int piceSize = 0;
    /**
     * Minute of the day taken from the last touch on the track.
     */
    private int selectValue = 0;
    /**
     * Index of the piece that holds selectValue, or -1 when none does; onDraw reads it to fill the
     * centre circle.
     */
    private int selectedWitch = 0;

    /**
     * Set when a press starts inside the centre circle and cleared on release.
     */
    private boolean touchCenterCircle = false;

    private OnPiceSelectedListener onPiceSelectedListener;

    public interface OnPiceSelectedListener{
        void onPiceSelected(int newPos);
    }

    public void setOnPiceSelectedListener(OnPiceSelectedListener onPiceSelectedListener) {
        this.onPiceSelectedListener = onPiceSelectedListener;
    }

    public TimeLine(Context context) {
        super(context);
        touchCircleRadius = BitmapHelper.dip2px(getContext(),8);
        init(null, 0);
    }

    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchCircleRadius = BitmapHelper.dip2px(getContext(),8);
        init(attrs, 0);
    }

    public TimeLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchCircleRadius = BitmapHelper.dip2px(getContext(),8);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TimeLine, defStyle, 0);

        // Attribute values are used when given; otherwise the track is 30 dp thick and the ticks 4
        // dp long.
        timeLineThickness = a.getDimensionPixelSize(
                R.styleable.TimeLine_thickness,
                ExtensionsKt.dp2px(30));

        calibrationWidth = a.getDimensionPixelSize(
                R.styleable.TimeLine_calibrationWidth,
                ExtensionsKt.dp2px(4));


        a.recycle();

        //初始化pain
        timeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLinePaint.setColor(Color.WHITE);


        timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timeLabelPaint.setTextSize(BitmapHelper.sp2px(getContext(),13));
        timeLabelPaint.setTextAlign(Paint.Align.CENTER);
        timeLabelPaint.setColor(0xAA333333); //灰色


        calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        calibrationPaint.setColor(0xAA333333);
        calibrationPaint.setStrokeWidth(2);

        touchCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchCirclePaint.setColor(0x66202020);

        centerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerCirclePaint.setStrokeWidth(2);


        textPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint0.setColor(Color.WHITE);
        textPaint0.setTextAlign(Paint.Align.CENTER);
        textPaint0.setTextSize(BitmapHelper.sp2px(getContext(),16));

        textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setColor(Color.WHITE);
        textPaint1.setTextAlign(Paint.Align.CENTER);
        textPaint1.setTextSize(BitmapHelper.sp2px(getContext(),13));

        textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint2.setColor(Color.WHITE);
        textPaint2.setTextAlign(Paint.Align.CENTER);
        textPaint2.setTextSize(BitmapHelper.sp2px(getContext(),15));



        // "24" is measured as a two-digit label; its width sets the gap between a tick and its
        // label, and its height the margin onMeasure leaves around the track.
        timeLineLabelWidth = (int) drawHelper.getTextWidth(timeLabelPaint, "24");
        timeLineLabelHeight = drawHelper.getPaintFontHeight(timeLabelPaint);



    }

    /**
     * Scans pieces in list order and keeps the first whose inclusive start-to-end range holds
     * selectValue, so a minute shared by two adjacent pieces goes to the earlier one; with no data
     * piceSize is 0 and the result is -1.
     */
    public void checkWitchSelected(){
        for (int i = 0; i < piceSize; i++) {
            TimeLinePice piceI = mPices.get(i);
            if (selectValue >= piceI.getStartMinite() &&
                    selectValue <= piceI.getEndMinite()){
                selectedWitch = i;
                return;
            }
        }
        selectedWitch = -1;
        return;
    }

    //左侧矩形， 右侧矩形
    public void drawP(boolean isLeft, float startM,float endM,Canvas canvas){
        // Fills the band between two y values on the left or right bar; y grows downward from the
        // semicircle's horizontal diameter at y 0.
        if (isLeft){
            RectF rectF = new RectF(-timeLineRadius,startM,-timeLineInnerRadius,endM);
            canvas.drawRect(rectF,timeLinePaint);

        }else {
            RectF rectF = new RectF(timeLineInnerRadius,startM,timeLineRadius,endM);
            canvas.drawRect(rectF,timeLinePaint);
        }
    }

    //半圆上的扇形
    public void drawPP(float startAngle, float sweepAngle,Canvas canvas){
        // Traces the outer arc forward, then the inner arc backward from the end angle, and close
        // joins them into a band as thick as the track; angles are degrees clockwise from the
        // positive x axis, so 180 is the left end and 270 the top.
        Path path = new Path();
        path.arcTo(new RectF(-timeLineRadius, -timeLineRadius, timeLineRadius, timeLineRadius), startAngle, sweepAngle);
        path.arcTo(new RectF(-timeLineInnerRadius, -timeLineInnerRadius, timeLineInnerRadius, timeLineInnerRadius), startAngle + sweepAngle, -sweepAngle);
        path.close();
        canvas.drawPath(path,timeLinePaint);
    }

    public void drawPice(TimeLinePice piceI,Canvas canvas){
        int startMinite = piceI.getStartMinite();
        int endMinite = piceI.getEndMinite();
        // The paint keeps this piece's colour afterwards, so onDraw has to reset it before
        // painting the track.
        timeLinePaint.setColor(piceI.getPiceColor());
        switch (piceType(startMinite,endMinite)){

            case 1: //扇形
            {
                // Minute 420 maps to 180 degrees and each minute adds 0.3; 12:00 (720) starts at
                // 270, the top, and a one-hour piece sweeps 18.
                float startAngle = 180+(startMinite - 420)*180f/600;
                float sweepAngle =  (endMinite - startMinite)*180f/600;
                drawPP(startAngle,sweepAngle,canvas);
            }
            break;
            case 0: //左侧矩形
            {
                // The left bar runs upward in time, so the later minute gives the smaller y; with
                // a 960 px bar, 00:00 to 03:30 covers y 480 to 960.
                float startTime = (420 - endMinite) * timeLineBarLength/420f;
                float endTime =  (420 - startMinite) * timeLineBarLength/420f;
                drawP(true,startTime,endTime,canvas);
            }
            break;
            case 2: //右侧矩形
            {
                // The right bar runs downward from 17:00 at y 0; 20:30 (1230) sits at y 480 with a
                // 960 px bar.
                float startTime = (startMinite - 1020) * timeLineBarLength/420f;
                float endTime =  (endMinite - 1020) * timeLineBarLength/420f;
                drawP(false,startTime,endTime,canvas);
            }
            break;
            case 3: //左侧矩形 扇形
            {
                float startTime = (420-startMinite) * timeLineBarLength/420f;
                float startAngle = 180f;
                float sweepAngle =  (endMinite - 420) * 180f/600;
                // The rectangle starts at -1, one pixel above the bar top, so it overlaps the arc
                // that begins at 180 degrees.
                drawP(true,-1,startTime,canvas);
                drawPP(startAngle,sweepAngle,canvas);
            }
            break;
            case 4: //扇形 右侧矩形
            {
                float startAngle = 180f+(startMinite - 420)*180f/600;
                float sweepAngle =  (1020 - startMinite)*180f/600;
                float endTime =  (endMinite - 1020) * timeLineBarLength/420f;
                drawPP(startAngle,sweepAngle,canvas);
                drawP(false,-1,endTime,canvas);
            }
            break;
            case 5: //左侧矩形 扇形 右侧矩形
            {
                float startTime1 = (420-startMinite) * timeLineBarLength/420f;
                float startAngle = 180f;
                // The piece covers the whole arc, 07:00 to 17:00.
                float sweepAngle =  180;
                float endTime2 =  (endMinite - 1020) * timeLineBarLength/420f;
                drawP(true,-1,startTime1,canvas);
                drawPP(startAngle,sweepAngle,canvas);
                drawP(false,-1,endTime2,canvas);
            }
            break;
        }

    }


    /**
     * Tests run in order: wholly on the left bar, wholly on the arc, wholly on the right bar, left
     * bar into arc, arc into right bar, otherwise all three. Boundary cases fall through to 5;
     * start 420 with end 1100 gives a left part spanning only y -1 to 0, plus the full arc and the
     * right part.
     */
    public int piceType(int startMinite,int endMinite){
        if (endMinite <= 420){ //左侧矩形
            return 0;
        }
        if (startMinite >= 420 && endMinite <= 1020){  //扇形
            return 1;
        }
        if (startMinite >= 1020){ //右侧矩形
            return 2;
        }
        if (startMinite < 420 && endMinite > 420 && endMinite < 1020){ //左侧矩形 + 扇形
            return 3;
        }
        if (startMinite > 420  && endMinite > 1020){ //扇形 + 右侧矩形
            return 4;
        }
        return 5; //左侧矩形 + 扇形 + 右侧矩形
    }

    /**
     * Replaces the pieces and resets the selection to index 0 and minute 0, with the marker at the
     * origin until the next onMeasure or touch; pieces are drawn only once this has set piceSize.
     */
    public void initTimeLineData(List<TimeLinePice> data){
        this.mPices = data;
        piceSize = data.size();
        selectedWitch = 0;
        selectValue = 0;
        touchX = 0;
        touchY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawPice leaves timeLinePaint in the last piece's colour, so the grey track colour is
        // restored on every frame.
        timeLinePaint.setColor(0xfff0f0f0);
        //移动到中心点
        canvas.translate(mTranslationOffset,mTranslationOffset);
        //画半圆
        Path path = new Path();
        path.arcTo(new RectF(-timeLineRadius, -timeLineRadius, timeLineRadius, timeLineRadius), 180, 180);
        // The inner arc runs backward from 360 to 180 so the closed path forms a half ring rather
        // than two overlapping half discs.
        path.arcTo(new RectF(-timeLineInnerRadius, -timeLineInnerRadius, timeLineInnerRadius, timeLineInnerRadius), 360, -180);
        path.close();
        canvas.drawPath(path,timeLinePaint);

        //画两边竖线
        canvas.drawRect(new RectF(-timeLineRadius,0,-timeLineInnerRadius,timeLineBarLength),timeLinePaint);
        canvas.drawRect(new RectF(timeLineInnerRadius,0,timeLineRadius,timeLineBarLength),timeLinePaint);

        //画时间刻度 0-24
        for (int i = 0; i <= totalCount ; i++){
            if (i <= leftCount){
                int startX = -timeLineRadius - calibrationWidth;
                // Integer division places i 0 at the bar bottom and i 7 at its top; i 3 with a 960
                // px bar gives 960 - 411 = 549.
                int startY = timeLineBarLength- (timeLineBarLength*i/leftCount);
                int endX = startX + calibrationWidth;
                int endY = startY;
                canvas.drawLine(startX,startY,endX,endY,calibrationPaint);

                // The label is centred half a label width outside the tick, with its baseline on
                // the tick's y.
                int textX = -timeLineRadius - calibrationWidth - timeLineLabelWidth/2;
                int textY = startY;
                canvas.drawText(i+"",textX,textY,timeLabelPaint);

            }else if (i < leftCount + middleCount){
                // (i - 7) * 180 / 10 is integer math but exact at 18 degrees per hour, so hour 12
                // lands at 270, the top; hours 7 and 17 are left to the bar branches.
                float currentAngle = 180f + ((i - leftCount) * 180 / middleCount);
                float radian = (float) ((currentAngle / 360.0f) * 2 * Math.PI);

                int startX = (int) (timeLineRadius * Math.cos(radian));
                int startY = (int) (timeLineRadius * Math.sin(radian));
                int endX = (int) ((timeLineRadius + calibrationWidth) * Math.cos(radian));
                int endY = (int) ((timeLineRadius + calibrationWidth) * Math.sin(radian));
                canvas.drawLine(startX,startY,endX,endY,calibrationPaint);

                int textX = (int) ((timeLineRadius + calibrationWidth+ timeLineLabelWidth/2) * Math.cos(radian));
                int textY = (int) ((timeLineRadius + calibrationWidth+ timeLineLabelWidth/2) * Math.sin(radian));
                canvas.drawText(i+"",textX,textY,timeLabelPaint);

            }else {
                int startX = timeLineRadius;
                // Hour 17 sits at y 0 and hour 24 at the bar bottom.
                int startY = (i - leftCount - middleCount)*timeLineBarLength/rightCount;
                int endX = startX + calibrationWidth;
                int endY = startY;
                canvas.drawLine(startX,startY,endX,endY,calibrationPaint);

                int textX = startX + calibrationWidth + timeLineLabelWidth/2;
                int textY = startY;
                canvas.drawText(i+"",textX,textY,timeLabelPaint);
            }
        }


        //画时间段
        for (int i = 0; i < piceSize ; i++) {
            drawPice(mPices.get(i),canvas);
        }
        //手指处圆圈
        canvas.drawCircle(touchX,touchY,touchCircleRadius,touchCirclePaint);

        //计时模块  中间的时候

        if (selectedWitch == -1 || mPices == null){ //没有选中

            centerCirclePaint.setColor(0xfff0f0f0);
            if (touchCenterCircle){ //选中的时候才出现颜色变化
                // While a press on the centre circle is held, its colour is replaced by
                // drawHelper.getLightColor's result.
                centerCirclePaint.setColor(drawHelper.getLightColor(centerCirclePaint,200));
            }
            // The line from the marker runs to the origin and is drawn first, so the centre circle
            // covers its inner end.
            canvas.drawLine(touchX,touchY,0,0,centerCirclePaint);

            canvas.drawCircle(0,0,centerCircleRadius,centerCirclePaint);
            textPaint0.setColor(0xAA333333);
            textPaint1.setColor(0xAA333333);
            canvas.drawText("开始计时",0,-centerCircleRadius/4,textPaint0);
            canvas.drawText("点击开始计时",0,centerCircleRadius/4,textPaint1);

        }else {  //选中了
            TimeLinePice piceI = mPices.get(selectedWitch);

            centerCirclePaint.setColor(piceI.getPiceColor());
            if (touchCenterCircle){
                centerCirclePaint.setColor(drawHelper.getLightColor(centerCirclePaint,200));
            }
            canvas.drawLine(touchX,touchY,0,0,centerCirclePaint);

            canvas.drawCircle(0,0,centerCircleRadius,centerCirclePaint);
            textPaint0.setColor(Color.WHITE);
            textPaint1.setColor(Color.WHITE);
            textPaint2.setColor(Color.WHITE);
            canvas.drawText(piceI.getTypeName(),0,-centerCircleRadius/3,textPaint0);

            // The middle line shows the piece's length, end minute minus start minute, formatted
            // by StringUtils.
            canvas.drawText(StringUtils.getHourMiniteString(piceI.getEndMinite() - piceI.getStartMinite()),0,0,textPaint2);

            canvas.drawText(piceI.getStartTime()+"至"+piceI.getEndTime(),0,centerCircleRadius/3,textPaint1);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec modes are not read; both sizes act as limits, so 1080 by 2000 yields width
        // min(1080, 1333) = 1080 and height 1620.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        width = Math.min(widthSize,(int)(heightSize/timeLineWHradio));
        setMeasuredDimension(width,(int)(timeLineWHradio*width));

        //宽度作为参照
        mTranslationOffset = width *0.5f;

        //半径记算 重点
        timeLineRadius  = (int) (width / 2 - timeLineLabelHeight*1.2 - calibrationWidth);
        timeLineInnerRadius =timeLineRadius - timeLineThickness;
        timeLineBarLength = (int)(timeLineRadius * barRadiusRadio);

        centerCircleRadius = timeLineInnerRadius - timeLineThickness;

        // The marker starts mid-band at the bottom of the left bar, which is 00:00.
        touchX = (-timeLineRadius - timeLineInnerRadius) /2f;
        touchY = timeLineBarLength;
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Shifts the touch into the same origin that onDraw translates the canvas to.
        float x = event.getX() - mTranslationOffset;
        float y = event.getY() - mTranslationOffset;

        if (y > 0 && y < timeLineBarLength && x > -timeLineRadius && x < -timeLineInnerRadius)
        {
            touchX = (-timeLineRadius - timeLineInnerRadius) / 2f;
            touchY = y;
            // Reverses drawPice's left-bar mapping: y 480 on a 960 px bar gives minute 210, 03:30;
            // the float y keeps the math in floating point until the int cast.
            selectValue = (int) ((timeLineBarLength - y) * 420/timeLineBarLength);
            isSelect = true;
        }
        else if (y > 0 && y < timeLineBarLength && x > timeLineInnerRadius && x < timeLineRadius)
        {
            touchX = (timeLineRadius + timeLineInnerRadius) / 2f;
            touchY = y;
            // y 480 on a 960 px bar gives 210 + 1020 = 1230, 20:30.
            selectValue = (int) (y * 420/timeLineBarLength) + 1020;
            isSelect = true;
        }
        else if (y <= 0 && x*x + y*y > timeLineInnerRadius * timeLineInnerRadius && x*x + y*y < timeLineRadius * timeLineRadius)
        {
            float angle = (float) Math.atan2(y, x);
            // atan2 returns -PI to 0 for negative y, but at y 0 on the left side it can return PI,
            // which is flipped to -PI so the arc's left end maps to 420 rather than 1620.
            if (angle > 0) {
                angle = -angle;
            }

            touchX = (float) ((timeLineRadius + timeLineInnerRadius) * Math.cos(angle) / 2);
            touchY = (float) ((timeLineRadius + timeLineInnerRadius) * Math.sin(angle) / 2);
            // -PI gives 420, -PI/2 at the top gives 720, and 0 gives 1020.
            selectValue = (int) (420 + 600 * (angle + Math.PI) / Math.PI);
            isSelect = true;
        } else{
            // Off the track the marker and selectValue keep their last values.
            isSelect = false;
        }


        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:

                mUserIsMovingPointer = true;
                // Only a press that starts inside the centre circle arms the tap.
                if (x*x + y*y < (centerCircleRadius) * (centerCircleRadius)){ //点击中心
                    touchCenterCircle = true;
                }
                // Stops a scrolling parent from taking the gesture when it starts on the track or
                // the centre circle.
                getParent().requestDisallowInterceptTouchEvent(isSelect || touchCenterCircle);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mUserIsMovingPointer) {
                    invalidate();
                } else {
                    // Returning false here also skips checkWitchSelected for this event.
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mUserIsMovingPointer = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                // A tap counts only if it starts and ends inside the centre circle; the index
                // passed is the one from before this event, since checkWitchSelected runs after
                // the switch.
                if (touchCenterCircle && x*x + y*y < centerCircleRadius * centerCircleRadius){
                    if (onPiceSelectedListener != null){ //点击了中心园
                        onPiceSelectedListener.onPiceSelected(selectedWitch);
                    }
                }
                touchCenterCircle = false;
                invalidate();
                break;
        }
        // Recomputed after every handled event so the next onDraw shows the piece under the
        // marker.
        checkWitchSelected();
        return true;
    }
}
