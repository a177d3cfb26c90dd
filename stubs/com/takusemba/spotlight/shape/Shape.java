// Stand-in for Spotlight's Shape: the hole cut into the dimmed background around a target.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Shape {
    /** Draws the hole centred at (x, y) with paint, which clears what it covers. */
    void draw(Canvas canvas, float x, float y, Paint paint);
}
