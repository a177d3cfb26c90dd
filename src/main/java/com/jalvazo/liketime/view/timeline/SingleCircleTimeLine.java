/*
 * Draws a 24-hour clock as two concentric rings, the inner for minutes 0–720 and the outer for
 * 720–1440, each with 12 ticks and a filled disc in the middle. onMeasure derives all radii from
 * the smaller side of the view. onDraw translates the canvas to the center so every shape is built
 * around the origin. Each piece from initTimeLineData becomes a colored annular sector, split
 * across both rings when it crosses minute 720.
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
import android.view.View;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.domain.TimeLinePice;
import com.jalvazo.liketime.utils.BitmapHelper;
import com.jalvazo.liketime.utils.DrawHelper;
import com.eldalin.base.extentions.ExtensionsKt;

import java.util.ArrayList;
import java.util.List;

public class SingleCircleTimeLine extends View {
	private int timeLineThickness;
	private int calibrationWidth;
	private DrawHelper drawHelper = new DrawHelper();

	// paints
	private Paint timeLinePaint;
	private Paint centerCirclePaint;
	private Paint timeLabelPaint;
	private Paint calibrationPaint;

	private int timeLineRadius;
	private int timeLineInnerRadius;

	private int timeLineOuterRadius;
	private List<TimeLinePice> mPices;

	private int piceSize = 0;
	/**
	 * Ring thickness as a fraction of the outer radius; onMeasure uses it in place of the
	 * thickness attribute.
	 */
	private float timeLineThicknessRadio = 0.2f;
	private int totalCount = 12;
	private float mTranslationOffset;
	private int centerCircleRadius;

	public SingleCircleTimeLine(Context context) {
		super(context);
		init(null, 0);
	}

	public SingleCircleTimeLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public SingleCircleTimeLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Bounds of a circle of the given radius centered on the origin, which after the translate in
	 * onDraw is the view center.
	 */
	private RectF getCircleRectF(int radius) {
		return new RectF(-radius, -radius, radius, radius);
	}
	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TimeLine, defStyle, 0);
		timeLineThickness = a.getDimensionPixelSize(R.styleable.TimeLine_thickness, ExtensionsKt.dp2px(30));
		calibrationWidth = a.getDimensionPixelSize(R.styleable.TimeLine_calibrationWidth, ExtensionsKt.dp2px(4));
		a.recycle();
		timeLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLinePaint.setColor(Color.WHITE);
		centerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		timeLabelPaint.setTextSize(BitmapHelper.sp2px(getContext(), 9));
		timeLabelPaint.setTextAlign(Paint.Align.CENTER);
		timeLabelPaint.setColor(0xAA333333);

		calibrationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		calibrationPaint.setColor(0xAA333333);
		calibrationPaint.setStrokeWidth(2);
	}

	/**
	 * Builds a closed annular sector on the outer ring: forward along the outer circle from d1 for
	 * d2 degrees, then back along the middle circle from d1 + d2 by -d2, so close() joins the two
	 * ends. Angles are in degrees, clockwise from 3 o'clock.
	 */
	public void drawP(float d1, float d2, Canvas canvas) {
		Path actionDayPath = new Path();

		actionDayPath.arcTo(getCircleRectF(timeLineOuterRadius), d1, d2);
		actionDayPath.arcTo(getCircleRectF(timeLineRadius), d1 + d2, -d2);
		actionDayPath.close();

		canvas.drawPath(actionDayPath, timeLinePaint);
	}

	/**
	 * Builds the same sector shape as drawP, but between the middle circle and the inner circle.
	 */
	public void drawPP(float d1, float d2, Canvas canvas) {
		Path actionDayPath = new Path();
		actionDayPath.arcTo(getCircleRectF(timeLineRadius), d1, d2);
		actionDayPath.arcTo(getCircleRectF(timeLineInnerRadius), d1 + d2, -d2);
		actionDayPath.close();

		canvas.drawPath(actionDayPath, timeLinePaint);
	}

	// 绘制一段时间：上午画在内圈，下午画在外圈
	public void drawPice(TimeLinePice pice, Canvas canvas) {
		int d1 = pice.getStartMinite();
		int d2 = pice.getEndMinite();
		timeLinePaint.setColor(pice.getPiceColor());
		switch (piceType(d1, d2)) {
			case 0:
				// Minutes become angles at 0.5 degree per minute, less 90, so minute 0 points
				// straight up; minute 180 gives 0 degrees, the 3 o'clock position.
				drawPP(d1 * 360f / 720 - 90, (d2 - d1) * 360f / 720, canvas);
				break;

			case 1:
				// Afternoon pieces need no offset, because angles wrap: minute 900 gives 360, the
				// same direction as minute 180.
				drawP(d1 * 360f / 720 - 90, (d2 - d1) * 360f / 720, canvas);
				break;
			case 2:
				// A piece crossing minute 720 is split. For 600–800, its first 80 afternoon
				// minutes go on the outer ring from the top with a sweep of 40, then 600–720 goes
				// on the inner ring from 210 degrees with a sweep of 60.
				d2 = d2 - 720;
				drawP(-90, d2 * 360f / 720, canvas);
				drawPP(d1 * 360f / 720 - 90, (720 - d1) * 360f / 720, canvas);
				default:
					break;
		}
	}

	public void initTimeLineData(List<TimeLinePice> pices) {
		mPices = pices;
		piceSize = pices.size();
	}

	/**
	 * The single-piece form also colors the center disc with the piece; with the list form, the
	 * disc keeps whatever color its paint already has.
	 */
	public void initTimeLineData(TimeLinePice pice) {
		mPices = new ArrayList<>();
		mPices.add(pice);
		centerCirclePaint.setColor(pice.getPiceColor());
		piceSize = 1;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		timeLinePaint.setColor(0xFFF3F3F3);
		// translate to the center of the circle
		canvas.translate(mTranslationOffset, mTranslationOffset);
		Path topHalfPath = new Path();
		// The sweep is 359.9 rather than 360 because Path.arcTo treats the sweep mod 360, which
		// would leave a full turn empty; 269.9 is where the forward arc ended.
		topHalfPath.arcTo(getCircleRectF(timeLineRadius), -90, 359.9f);
		topHalfPath.arcTo(getCircleRectF(timeLineInnerRadius), 269.9f, -359.9f);
		topHalfPath.close();
		canvas.drawPath(topHalfPath, timeLinePaint);

		// The outer ring background is slightly darker than the inner one.
		timeLinePaint.setColor(0xFFEBEBEB);
		Path topHalfPath2 = new Path();
		topHalfPath2.arcTo(getCircleRectF(timeLineOuterRadius), -90, 359.9f);
		topHalfPath2.arcTo(getCircleRectF(timeLineRadius), 269.9f, -359.9f);
		topHalfPath2.close();
		canvas.drawPath(topHalfPath2, timeLinePaint);

		// The center disc is drawn before the pieces, with the radius set in onMeasure.
		canvas.drawCircle(0, 0, centerCircleRadius, centerCirclePaint);
		// draw inner calibration
		for (int i = 0; i < totalCount; i++) {
			// 每一块扇形的起始弧度
			float start = (float) ((i * 360 / totalCount - 90f) / 360f * 2 * Math.PI);

			// i * 360 / totalCount is integer math, 30 degrees per step for 12 ticks; after
			// subtracting 90 and converting to radians, tick 0 points up. Inner ticks run inward
			// from the inner circle by calibrationWidth.
			int startX = (int) (timeLineInnerRadius * Math.cos(start));
			int startY = (int) (timeLineInnerRadius * Math.sin(start));
			int endX = (int) ((timeLineInnerRadius - calibrationWidth) * Math.cos(start));
			int endY = (int) ((timeLineInnerRadius - calibrationWidth) * Math.sin(start));
			canvas.drawLine(startX, startY, endX, endY, calibrationPaint);
		}
		// draw outer calibration
		for (int i = 0; i < totalCount; i++) {
			// 每一块扇形的起始弧度
			float start = (float) ((i * 360 / totalCount - 90f) / 360f * 2 * Math.PI);

			// Outer ticks run outward past the outer circle by calibrationWidth, into the margin
			// that onMeasure leaves.
			int startX = (int) (timeLineOuterRadius * Math.cos(start));
			int startY = (int) (timeLineOuterRadius * Math.sin(start));
			int endX = (int) ((timeLineOuterRadius + calibrationWidth) * Math.cos(start));
			int endY = (int) ((timeLineOuterRadius + calibrationWidth) * Math.sin(start));
			canvas.drawLine(startX, startY, endX, endY, calibrationPaint);
		}

		// Pieces are painted last and in list order, so later ones cover earlier ones.
		for (int i = 0; i < piceSize; i++) {
			drawPice(mPices.get(i), canvas);
		}
	}

	/**
	 * Classifies a piece by its minutes: 0 when it ends by 720 (inner ring only), 1 when it starts
	 * at or after 720 (outer ring only), and 2 when it crosses 720. A piece ending exactly at 720
	 * counts as 0.
	 */
	public int piceType(int d1, int d2) {
		if (d2 <= 720)
		{return 0;}
		else if (d1 >= 720)
		{return 1;}
		else
		{return 2;}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// The view is made square from its smaller side.
		int size = Math.min(widthSize, heightSize);
		setMeasuredDimension(size, size);
		mTranslationOffset = size * 0.5f;
		// Keeps a margin of 1.2 tick widths for the outer ticks. With size 400 and ticks 8, this
		// gives outer radius 190, thickness 38, middle radius 152, inner radius 114 and a center
		// disc of 76.
		double contentSize = (size / 2) - calibrationWidth * 1.2;
		timeLineOuterRadius = (int) contentSize;
		timeLineThickness = (int) (timeLineOuterRadius * timeLineThicknessRadio);
		timeLineRadius = (int) (timeLineOuterRadius - timeLineThickness);
		timeLineInnerRadius = (int) (timeLineRadius - timeLineThickness);
		centerCircleRadius = timeLineInnerRadius - timeLineThickness;
	}

}
