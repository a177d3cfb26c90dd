package com.jalvazo.liketime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The full-screen background image of a countdown day: the picture, cropped to fill, or a plain
 * colour when there is none.
 */
public class CoolImageView extends AppCompatImageView {

    public CoolImageView(Context context) {
        this(context, null);
    }

    public CoolImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
