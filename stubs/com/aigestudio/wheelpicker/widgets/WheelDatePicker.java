// Stand-in for WheelPicker's WheelDatePicker: year, month and day wheels side by side, reporting the chosen date when any of them moves.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelDatePicker extends LinearLayout implements WheelPicker.OnItemSelectedListener {
    public interface OnDateSelectedListener {
        void onDateSelected(WheelDatePicker picker, Date date);
    }

    private final WheelYearPicker mYear;
    private final WheelMonthPicker mMonth;
    private final WheelPicker mDay;
    private OnDateSelectedListener mListener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    /**
     * Only the three wheels are added here, side by side with equal weight and no label views
     * beside them, unlike the library's WheelDatePicker, which also shows year, month and day text
     * views. Its day wheel is a plain WheelPicker that updateDays fills with day numbers, where
     * the library uses a WheelDayPicker.
     */
    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYear = new WheelYearPicker(context);
        mMonth = new WheelMonthPicker(context);
        mDay = new WheelPicker(context);
        for (WheelPicker p : wheels()) {
            addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            p.setOnItemSelectedListener(this);
        }
        updateDays();
        mDay.setSelectedItemPosition(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1);
    }

    private WheelPicker[] wheels() {
        return new WheelPicker[]{mYear, mMonth, mDay};
    }

    private Calendar selected(int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(mYear.getYearStart() + mYear.getSelectedItemPosition(), mMonth.getSelectedItemPosition(), 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    /** The day wheel holds the days of the selected month, keeping the selected day where it can. */
    private void updateDays() {
        Calendar c = selected(mDay.getSelectedItemPosition() + 1);
        List<Integer> days = new ArrayList<>();
        for (int d = 1; d <= c.getActualMaximum(Calendar.DAY_OF_MONTH); d++) days.add(d);
        mDay.setData(days);
        mDay.setSelectedItemPosition(c.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /** month is 1 to 12. */
    public void setYearAndMonth(int year, int month) {
        mYear.setSelectedYear(year);
        mMonth.setSelectedMonth(month);
        updateDays();
    }

    public void setSelectedDay(int day) {
        mDay.setSelectedItemPosition(day - 1);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        if (picker != mDay) updateDays();
        if (mListener != null) mListener.onDateSelected(this, selected(mDay.getSelectedItemPosition() + 1).getTime());
    }

    public void setCurved(boolean curved) {
        for (WheelPicker p : wheels()) p.setCurved(curved);
    }

    public void setCyclic(boolean cyclic) {
        for (WheelPicker p : wheels()) p.setCyclic(cyclic);
    }

    public void setItemTextColor(int color) {
        for (WheelPicker p : wheels()) p.setItemTextColor(color);
    }

    public void setItemTextSize(int size) {
        for (WheelPicker p : wheels()) p.setItemTextSize(size);
    }

    public void setVisibleItemCount(int count) {
        for (WheelPicker p : wheels()) p.setVisibleItemCount(count);
    }

    public void setSelectedItemTextColor(int color) {
        for (WheelPicker p : wheels()) p.setSelectedItemTextColor(color);
    }
}
