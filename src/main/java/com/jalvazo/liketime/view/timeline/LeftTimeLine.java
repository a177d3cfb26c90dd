/*
 * Draws a vertical day strip: a light background bar on the right, 25 hour ticks labelled 0 to 24
 * down its left edge, and each time piece as a colored band whose top and bottom are its start and
 * end minutes scaled from 0–1440 to the view height. onMeasure lays out the label column, the tick
 * column and the bar from the view size. onDraw reads that layout and the piece list passed to
 * initTimeLineData. A touch inside the bar turns its y position into a minute of the day, and
 * checkWitchSelected maps that minute to the index of the first piece containing it.
 */
package com.jalvazo.liketime.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.BitmapHelper;
import com.jalvazo.liketime.utils.DrawHelper;
import com.eldalin.base.extentions.ExtensionsKt;

import java.util.List;

public class LeftTimeLine extends View {

	/**
	 * Read from the layout attribute in init, but onMeasure replaces it with whatever width
	 * remains after the label and tick columns.
	 */
	private int timeLineThickness;
	private int calibrationWidth;
	private DrawHelper drawHelper = new DrawHelper();

	// paints
	private Paint textPaint0;
	private Paint textPaint1;
	private Paint textPaint2;
	private Paint timeLinePaint;
	private Paint timeLabelPaint;
	private Paint calibrationPaint;
	private Paint touchCirclePaint;

	private int timeLineWidth;
	private int timeLineHeight;
	private int timeLineStartX;
	private int timeLineStartY;
	private int timeLineLabelWidth;
	private int timeLineLabelHeight;

	private int timeLineEndX;

	private int timeLineEndY;
	private List<TimeLinePice> mPices;

	/**
	 * Cached list size; it stays 0 until initTimeLineData runs, so the draw and selection loops
	 * never touch mPices while it is still null.
	 */
	private int piceSize = 0;
	/**
	 * Minute of the day, 0–1440 across the view height, last chosen by touch.
	 */
	private int selectValue = 0;
	/**
	 * Index into mPices of the selected piece, or -1 when no piece contains selectValue.
	 */
	private int selectedWitch = 0;

	private int totalCount = 24;

	public LeftTimeLine(Context context) {
		super(context);
		init(null, 0);
	}

	public LeftTimeLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public LeftTimeLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeLine, defStyle, 0);
		timeLineThickness = a.getDimensionPixelSize(R.styleable.TimeLine_thickness, ExtensionsKt.dp2px(30));
		calibrationWidth = a.getDimensionPixelSize(R.styleable.TimeLine_calibrationWidth, ExtensionsKt.dp2px(4));
		a.recycle();

		timeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLinePaint.setColor(Color.WHITE);

		timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLabelPaint.setTextSize(BitmapHelper.sp2px(getContext(), 13));
		timeLabelPaint.setTextAlign(Paint.Align.CENTER);
		timeLabelPaint.setColor(0xAA333333);

		calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calibrationPaint.setColor(0xAA333333);
		calibrationPaint.setStrokeWidth(2);
		touchCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		touchCirclePaint.setColor(0x66202020);

		// text paint
		textPaint0 = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint0.setColor(Color.WHITE);
		textPaint0.setTextAlign(Paint.Align.CENTER);
		textPaint0.setTextSize(BitmapHelper.sp2px(getContext(), 16));

		textPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint1.setColor(Color.WHITE);
		textPaint1.setTextAlign(Paint.Align.CENTER);
		textPaint1.setTextSize(BitmapHelper.sp2px(getContext(), 13));

		textPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint2.setColor(Color.WHITE);
		textPaint2.setTextAlign(Paint.Align.CENTER);
		textPaint2.setTextSize(BitmapHelper.sp2px(getContext(), 15));
		// The width of the widest label, "24", sets the left label column that onMeasure reserves.
		timeLineLabelWidth = (int) drawHelper.getTextWidth(timeLabelPaint, "24");
		timeLineLabelHeight = drawHelper.getPaintFontHeight(timeLabelPaint);

	}

	/**
	 * Scans in list order and keeps the first piece whose inclusive start–end range holds
	 * selectValue, so where pieces overlap or share a boundary minute the earlier one wins.
	 */
	public void checkWitchSelected() {
		for (int i = 0; i < piceSize; i++) {
			TimeLinePice temp = mPices.get(i);
			if (selectValue >= temp.getStartMinite() && selectValue <= temp.getEndMinite()) {// 找到第几个被选中了
				selectedWitch = i;
				return;
			}
		}
		selectedWitch = -1;
	}

	public void initTimeLineData(List<TimeLinePice> pices) {
		mPices = pices;
		piceSize = pices.size();
		// Selection restarts at minute 0; selectedWitch is only recomputed on the next touch.
		selectValue = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		timeLinePaint.setColor(0xFFF0F0F0);
		RectF rectF = new RectF(timeLineStartX, timeLineStartY, timeLineEndX, timeLineEndY);
		canvas.drawRect(rectF, timeLinePaint);

		int centerPoint = timeLineStartX;

		// Labels are centered in the label column, so their x is half its width.
		int w = timeLineLabelWidth / 2;
		for (int i = 0; i <= totalCount; i++) {
			// Hour ticks are evenly spaced: with height 480 and 24 steps, hour 6 sits at y 120 and
			// hour 24 at the bottom edge. Each label's baseline lies on its tick.
			int h = (timeLineHeight * i) / totalCount;
			canvas.drawLine(centerPoint - calibrationWidth, h, centerPoint, h, calibrationPaint);
           canvas.drawText(""+i,w,h,timeLabelPaint);

		}
		for (int i = 0; i < piceSize; i++) {
			TimeLinePice temp = mPices.get(i);
			int d1 = temp.getStartMinite();
			int d2 = temp.getEndMinite();
			timeLinePaint.setColor(temp.getPiceColor());
			// Minutes map to pixels as minute * height / 1440 with integer division; for example,
			// a 360–540 piece on a 720 px view spans y 180 to 270. Later pieces paint over earlier
			// ones.
			canvas.drawRect(new RectF(timeLineStartX, d1 * timeLineHeight / 1440, timeLineEndX, d2 * timeLineHeight / 1440), timeLinePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		timeLineWidth = widthSize;
		timeLineHeight = heightSize;
		// The layout runs left to right: label column, a tick column of calibrationWidth, then the
		// bar to the right edge. With width 100, labels 20 and ticks 8, the bar is 72 wide and
		// starts at x 28.
		timeLineThickness = widthSize - calibrationWidth - timeLineLabelWidth;
		timeLineStartX = widthSize - timeLineThickness;
		timeLineStartY = 0;
		timeLineEndX = widthSize;
		timeLineEndY = heightSize;

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		float touchX = event.getX();
		float touchY = event.getY();

		// Only touches strictly inside the bar's x range move the selection; other touches leave
		// selectValue unchanged but still rerun the scan. The int cast applies to touchY before
		// scaling, so y 250.7 on a 720 px view gives 250 * 1440 / 720 = 500.
		if (touchX > timeLineStartX && touchX < timeLineEndX) {
			selectValue = (int) touchY * 1440 / timeLineHeight;
		}

		checkWitchSelected();

		// Returning true claims every event of the gesture, including moves and touches outside
		// the bar.
		return true;
	}

	public void setOnPiceSelectedListener(OnPiceSelectedListener onPiceSelectedListener) {
		this.onPiceSelectedListener = onPiceSelectedListener;
	}

	private OnPiceSelectedListener onPiceSelectedListener;

	public interface OnPiceSelectedListener {

		void onPiceSelected(int selectedWitch);
	}
}
