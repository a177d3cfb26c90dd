/*
 * Labels the month chart's x axis with the rounded day number, e.g. 3.0 becomes 3日.
 */
package com.jalvazo.liketime.utils.formater;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 月统计图的横轴：x 为当月的第几天。
 */
public class RecordMonthXFormater extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        return Math.round(value) + "日";
    }
}
