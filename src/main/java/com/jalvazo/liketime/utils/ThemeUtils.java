package com.jalvazo.liketime.utils;

import android.app.Activity;
import android.content.res.TypedArray;

import com.jalvazo.liketime.R;

/**
 * 页面主题。偏好设置中保存的是主题的序号；目前只有应用自己的主题。
 */
public class ThemeUtils {

    public enum Theme {
        DEFAULT(R.style.My_AppTheme);

        private final int style;

        Theme(int style) {
            this.style = style;
        }

        /**
         * The theme stored under value; an unknown value gives the default theme.
         */
        public static Theme mapValueToTheme(int value) {
            Theme[] themes = values();
            return value >= 0 && value < themes.length ? themes[value] : DEFAULT;
        }
    }

    /**
     * Applies the theme; call before the activity's super.onCreate.
     */
    public static void changTheme(Activity activity, Theme theme) {
        activity.setTheme(theme.style);
    }

    public static int getColorPrimary(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
