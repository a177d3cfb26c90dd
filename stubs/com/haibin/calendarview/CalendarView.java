// Stand-in for CalendarView (haibin): a month grid; a tap selects a day, a horizontal swipe shows the next or previous month, days in the scheme map get a dot in their colour, and the listeners hear of each.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = Color.rgb(0x4C, 0x8B, 0xF5);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private final Calendar mToday;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;
    private float mDownX;
    private float mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /** Marks the days whose key (Calendar.toString()) is in the map. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes != null ? schemes : new HashMap<String, Calendar>();
        invalidate();
    }

    /** Shows and selects the day (month 1 to 12), telling the select listener it was no click. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        // smoothScroll is ignored, so the shown month changes at once.
        Calendar c = day(year, month, day);
        if (year < MIN_YEAR || year > MAX_YEAR) {
            if (mSelectListener != null) mSelectListener.onCalendarOutOfRange(c);
            return;
        }
        select(c, false);
    }

    private void select(Calendar c, boolean isClick) {
        mSelected = c;
        showMonth(c.getYear(), c.getMonth());
        invalidate();
        if (mSelectListener != null) mSelectListener.onCalendarSelect(c, isClick);
    }

    private void showMonth(int year, int month) {
        if (year == mYear && month == mMonth) return;
        mYear = year;
        mMonth = month;
        invalidate();
        if (mMonthListener != null) mMonthListener.onMonthChange(year, month);
    }

    private void moveMonth(int delta) {
        int index = mYear * 12 + (mMonth - 1) + delta;
        int year = index / 12;
        if (year < MIN_YEAR || year > MAX_YEAR) return;
        showMonth(year, index % 12 + 1);
    }

    /** Days before the 1st in the first week row, Sunday first. */
    private int firstOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private float headerHeight() {
        return 32 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = resolveSize((int) (320 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        int h = (int) (headerHeight() + 6 * 44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(w, resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft(), top = getPaddingTop();
        float cellW = (getWidth() - left - getPaddingRight()) / 7f;
        float header = headerHeight();
        float cellH = (getHeight() - top - getPaddingBottom() - header) / 6f;
        if (cellW <= 0 || cellH <= 0) return;
        float textSize = Math.min(cellW, cellH) * 0.38f;
        mPaint.setTextSize(Math.min(textSize * 0.9f, header * 0.45f));
        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) canvas.drawText(WEEK[i], left + (i + 0.5f) * cellW, top + header * 0.65f, mPaint);
        int offset = firstOffset();
        int days = daysInMonth();
        mPaint.setTextSize(textSize);
        // Only this month's days are drawn and can be tapped. In the library's default mode, the
        // spare cells show days of the neighbouring months.
        for (int d = 1; d <= days; d++) {
            int cell = offset + d - 1;
            float cx = left + (cell % 7 + 0.5f) * cellW;
            float cy = top + header + (cell / 7 + 0.5f) * cellH;
            Calendar c = day(mYear, mMonth, d);
            String key = c.toString();
            boolean selected = key.equals(mSelected.toString());
            if (selected) {
                mPaint.setColor(SELECTED_COLOR);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.42f, mPaint);
            }
            mPaint.setColor(selected ? Color.WHITE : key.equals(mToday.toString()) ? SELECTED_COLOR : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), cx, cy - (mPaint.descent() + mPaint.ascent()) / 2f, mPaint);
            Calendar scheme = mSchemes.get(key);
            if (scheme != null) {
                mPaint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + cellH * 0.32f, Math.min(cellW, cellH) * 0.06f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX, dy = event.getY() - mDownY;
                if (Math.abs(dx) > 3 * mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    moveMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) <= mTouchSlop && Math.abs(dy) <= mTouchSlop) {
                    tap(event.getX(), event.getY());
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        float cellW = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
        float cellH = (getHeight() - getPaddingTop() - getPaddingBottom() - headerHeight()) / 6f;
        float gridY = y - getPaddingTop() - headerHeight();
        if (cellW <= 0 || cellH <= 0 || gridY < 0) return;
        int column = (int) ((x - getPaddingLeft()) / cellW);
        int row = (int) (gridY / cellH);
        if (column < 0 || column > 6 || row > 5) return;
        int d = row * 7 + column - firstOffset() + 1;
        if (d >= 1 && d <= daysInMonth()) select(day(mYear, mMonth, d), true);
    }
}
