package com.jalvazo.liketime.utils;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * 时间轴绘制用的文字测量和颜色。
 */
public class DrawHelper {

    public float getTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    public int getPaintFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * The paint's colour made lighter by lowering its alpha to the given value (0–255).
     */
    public int getLightColor(Paint paint, int alpha) {
        int color = paint.getColor();
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
