/*
 * Converts dp and sp to pixels by passing the values unchanged to DensityUtils.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;

/**
 * 绘制时间轴时用的尺寸换算。
 */
public class BitmapHelper {

    public static int dip2px(Context context, float dip) {
        return DensityUtils.dp2px(context, dip);
    }

    public static int sp2px(Context context, float sp) {
        return DensityUtils.sp2px(context, sp);
    }
}
