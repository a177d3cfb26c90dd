/*
 * Draws a pill behind a centred text label, with a corner radius of half the height so both ends
 * are fully round. The checked flag, the colours and the circle flag are fields that the setters
 * change before a redraw. The text colour is worked out again whenever the checked flag or the
 * main colour changes.
 */
package com.jalvazo.liketime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round-cornered tag: checked, it is filled with its main colour and the text is white;
 * unchecked, it shows a pale fill of the uncheck colour, a border and text in the main colour. A
 * checked tag may also draw a small white circle at its right end.
 */
public class TagView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mainColor = Color.GRAY;
    private int unCheckBgColor = Color.TRANSPARENT;
    private boolean checked;
    private boolean needDrawCheckCircle = true;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int h = (int) (10 * getResources().getDisplayMetrics().density);
        int v = (int) (4 * getResources().getDisplayMetrics().density);
        // The default padding of 10 dp sideways and 4 dp vertically applies only when the left and
        // top padding are both zero, so padding set in the layout is kept.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0) setPadding(h, v, h, v);
        updateTextColor();
    }

    public void setMainColor(int color) {
        mainColor = color;
        updateTextColor();
        invalidate();
    }

    public void setUnCheckBgColor(int color) {
        unCheckBgColor = color;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateTextColor();
        invalidate();
    }

    public boolean getChecked() {
        return checked;
    }

    public void setNeedDrawCheckCircle(boolean need) {
        needDrawCheckCircle = need;
        invalidate();
    }

    private void updateTextColor() {
        setTextColor(checked ? Color.WHITE : mainColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = density;
        // The rectangle is inset by half the 1 dp stroke so the border is not clipped at the
        // view's edges.
        rect.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        float radius = rect.height() / 2;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mainColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            if (needDrawCheckCircle) {
                paint.setColor(Color.WHITE);
                // The circle's centre is the centre of the right round end; its radius is 2.5 dp.
                canvas.drawCircle(getWidth() - radius, getHeight() / 2f, 2.5f * density, paint);
            }
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(unCheckBgColor);
            // setColor also sets the alpha, so this call must come after it. The fill keeps a
            // fifth of the colour's alpha, so 255 becomes 51.
            paint.setAlpha(Color.alpha(unCheckBgColor) / 5);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(mainColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The superclass draws the text last, on top of the fill and the border.
        super.onDraw(canvas);
    }
}
