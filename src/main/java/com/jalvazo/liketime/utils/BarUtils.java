/*
 * Reads the platform's status_bar_height dimension in pixels, or returns 0 when that resource is
 * missing.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;

/**
 * 状态栏高度，用于沉浸式页面的顶部留白。
 */
public class BarUtils {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
