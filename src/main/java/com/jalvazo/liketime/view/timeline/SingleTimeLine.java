/*
 * Draws one time piece as a colored bar on a horizontal 24-hour scale between two label margins,
 * with its start time text to the left of the bar and its end time text to the right. onMeasure
 * sets the margins from the width of a sample label measured in init. onDraw scales the piece's
 * start and end minutes across the remaining span. initTimeLineData must receive a piece before
 * the view first draws, since onDraw reads it without a null check.
 */
package com.jalvazo.liketime.view.timeline;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.BitmapHelper;
import com.jalvazo.liketime.utils.DrawHelper;
import com.eldalin.base.extentions.ExtensionsKt;

public class SingleTimeLine extends View {

	private int timeLineThickness;
	private DrawHelper drawHelper = new DrawHelper();

	// paints
	private Paint textPaint0;
	private Paint textPaint1;
	private Paint textPaint2;
	private Paint timeLinePaint;
	private Paint timeLabelPaint;
	private Paint calibrationPaint;
	private Paint touchCirclePaint;

	private int timeLineHeight;
	private int timeLineStartX;
	private int timeLineStartY;
	/**
	 * Width of the sample "000:00" label, used as the margin on both sides of the scale.
	 */
	private int timeLineLabelWidth;
	/**
	 * Font height of the label paint, used as the text baseline so labels sit at the top of the
	 * view.
	 */
	private int timeLineLabelHeight;

	private int timeLineEndX;

	private int timeLineEndY;
	private TimeLinePice timeLinePice;

	private int piceSize = 0;
	private int selectValue = 0;
	private int timeLineWidth;

	public SingleTimeLine(Context context) {
		super(context);
		init(null, 0);
	}

	public SingleTimeLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SingleTimeLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeLine, defStyle, 0);
		timeLineThickness = a.getDimensionPixelSize(R.styleable.TimeLine_thickness, ExtensionsKt.dp2px(30));

		a.recycle();

		timeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLinePaint.setColor(Color.WHITE);

		timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLabelPaint.setTextSize(BitmapHelper.sp2px(getContext(), 10));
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
		timeLineLabelWidth = (int) drawHelper.getTextWidth(timeLabelPaint, "000:00");
		timeLineLabelHeight = drawHelper.getPaintFontHeight(timeLabelPaint);

	}

	public void initTimeLineData(TimeLinePice pice) {
		timeLinePice = pice;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		timeLinePaint.setColor(0xFFF0F0F0);
		int d1 = timeLinePice.getStartMinite();
		int d2 = timeLinePice.getEndMinite();
		timeLinePaint.setColor(timeLinePice.getPiceColor());

		// Minutes map linearly across the span between the margins. With width 1000 and label
		// width 60 the span is 880, so a 360–720 piece fills x 280 to 500 over the full height.
		canvas.drawRect(new RectF(timeLineStartX + (timeLineEndX - timeLineStartX) * d1 / 1440, timeLineStartY, timeLineStartX + (timeLineEndX - timeLineStartX) * d2 / 1440, timeLineEndY), timeLinePaint);

		// Adding labelWidth / 2 to the start offset centers the start text half a label to the
		// left of the bar's start, at x 250 in the example above, so the text ends where the bar
		// begins.
		canvas.drawText(timeLinePice.getStartTime(), timeLineLabelWidth / 2 + d1 * (timeLineEndX - timeLineStartX) / 1440, timeLineLabelHeight, timeLabelPaint);

		// The end text is centered half a label past the bar's end, at x 530 in the same example.
		canvas.drawText(timeLinePice.getEndTime(), timeLineStartX + d2 * (timeLineEndX - timeLineStartX) / 1440 + timeLineLabelWidth / 2, timeLineLabelHeight, timeLabelPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		timeLineWidth = widthSize;
		timeLineHeight = heightSize;
		// The thickness attribute read in init is replaced here by the full height.
		timeLineThickness = heightSize;
		timeLineStartX = timeLineLabelWidth;
		timeLineStartY = 0;
		// The right margin mirrors the left one, so the scale spans the width minus two label
		// widths.
		timeLineEndX = widthSize - timeLineStartX;
		timeLineEndY = heightSize;

		setMeasuredDimension(widthSize, heightSize);
	}

	public void setOnPiceSelectedListener(OnPiceSelectedListener onPiceSelectedListener) {
		this.onPiceSelectedListener = onPiceSelectedListener;
	}

	private OnPiceSelectedListener onPiceSelectedListener;

	public interface OnPiceSelectedListener {

		void onPiceSelected(int selectedWitch);
	}
}
