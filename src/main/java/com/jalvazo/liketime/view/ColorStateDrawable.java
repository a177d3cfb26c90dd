/*
 * Tints every layer of a layer drawable with one colour through a SRC_ATOP filter, and swaps in a
 * darker tint whenever the state set holds pressed or focused.
 */
package com.jalvazo.liketime.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A colour swatch: its layers tinted with one colour, drawn a little darker while pressed or
 * focused.
 */
public class ColorStateDrawable extends LayerDrawable {

    private final int color;

    public ColorStateDrawable(Drawable[] layers, int color) {
        super(layers);
        this.color = color;
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public boolean isStateful() {
        // Returning true makes the framework pass state changes to onStateChange.
        return true;
    }

    @Override
    protected boolean onStateChange(int[] states) {
        boolean pressed = false;
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                pressed = true;
            }
        }
        int shown = pressed ? darker(color) : color;
        setColorFilter(shown, PorterDuff.Mode.SRC_ATOP);
        return super.onStateChange(states);
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only the HSV value is scaled, with hue, saturation and alpha kept; for example, a value
        // of 1.0 becomes 0.8.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
