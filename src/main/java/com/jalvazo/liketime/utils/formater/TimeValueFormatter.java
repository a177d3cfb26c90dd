/*
 * Shows a pie slice's minutes as a share of the total, with one decimal.
 */
package com.jalvazo.liketime.utils.formater;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * 饼图上的数值：一块的分钟数占总分钟数的百分比。
 */
public class TimeValueFormatter extends ValueFormatter {

    private final int totalMinites;

    public TimeValueFormatter(int totalMinites) {
        this.totalMinites = totalMinites;
    }

    @Override
    public String getFormattedValue(float value) {
        // A zero or negative total shows no label instead of dividing by zero.
        if (totalMinites <= 0) {
            return "";
        }
        // 30 of 120 minutes gives 25.0%; %% prints the percent sign.
        return String.format("%.1f%%", value * 100f / totalMinites);
    }
}
