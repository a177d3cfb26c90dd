/*
 * Turns a chart x value into a weekday label.
 */
package com.jalvazo.liketime.utils.formater;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 周统计图的横轴：x 为 1 是周一，7 是周日，之前或之后的天按一周循环。
 */
public class RecordWeekXFormater extends ValueFormatter {

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public String getFormattedValue(float value) {
        // Adding 7 before the second modulo keeps negatives in range: 0 gives index 6 (周日), 8
        // gives 0 (周一).
        int index = ((Math.round(value) - 1) % 7 + 7) % 7;
        return WEEK[index];
    }
}
