/*
 * A text view whose measured height is capped at 70% of the display width and then reduced by
 * 30dp. With a display 1080 px wide, a 900 px measurement is capped to 756 before the subtraction.
 * The display width is static and refreshed by each instance's constructor.
 */
package com.jalvazo.liketime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvazo.liketime.utils.DensityUtils;

public class MinusTextView extends TextView {

    private static int width;

    public MinusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        if (h > 0.7 * width) {
            h = (int) (0.7 * width);
        }
        setMeasuredDimension(w, h - DensityUtils.dp2px(getContext(), 30.0F));
        requestLayout();
    }
}
