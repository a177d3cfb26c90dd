// Stand-in for WheelPicker's WheelYearPicker: a wheel of the years from yearStart to yearEnd.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WheelYearPicker extends WheelPicker {
    private int mYearStart = 1900;
    private int mYearEnd = 2100;

    public WheelYearPicker(Context context) {
        this(context, null);
    }

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateYears(Calendar.getInstance().get(Calendar.YEAR));
    }

    private int selectedYear() {
        return mYearStart + getSelectedItemPosition();
    }

    private void updateYears(int selectedYear) {
        List<Integer> years = new ArrayList<>();
        for (int y = mYearStart; y <= mYearEnd; y++) years.add(y);
        setData(years);
        setSelectedYear(selectedYear);
    }

    public void setYearStart(int start) {
        int selected = selectedYear();
        mYearStart = start;
        updateYears(selected);
    }

    public int getYearStart() {
        return mYearStart;
    }

    public void setYearEnd(int end) {
        int selected = selectedYear();
        mYearEnd = end;
        updateYears(selected);
    }

    public int getYearEnd() {
        return mYearEnd;
    }

    public void setSelectedYear(int year) {
        setSelectedItemPosition(year - mYearStart);
    }
}
