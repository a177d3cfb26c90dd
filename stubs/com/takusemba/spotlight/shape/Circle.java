// Stand-in for Spotlight's Circle: a round hole of the given radius in px.
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Circle implements Shape {
    private final float mRadius;

    public Circle(float radius) {
        mRadius = radius;
    }

    @Override
    public void draw(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawCircle(x, y, mRadius, paint);
    }
}
