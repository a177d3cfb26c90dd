/*
 * Converts dp and sp lengths to whole pixels using the display's density and scaledDensity
 * factors.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;

/**
 * dp、sp 与像素的换算，四舍五入为整数像素。
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.625 gives 26.25 +
        // 0.5, so 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
