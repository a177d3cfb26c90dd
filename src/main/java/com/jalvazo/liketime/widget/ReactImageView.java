/*
 * An image view measured with its width spec passed for both dimensions. When the width is exact,
 * this makes the height equal to the width.
 */
package com.jalvazo.liketime.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ReactImageView extends AppCompatImageView {
    public ReactImageView(Context context) {
        super(context);
    }

    public ReactImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReactImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec used for both dimensions to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


}
