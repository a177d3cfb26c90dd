/*
 * Fits one line of text to the view's width by lowering the text size in fixed steps from a
 * remembered ceiling. Explicit setTextSize calls record a new ceiling, and text changes, width
 * changes and size calls all run refit. refit measures with a private copy of the view's paint, so
 * the view's own size changes only once, when the result is applied through the superclass setter.
 */
package com.jalvazo.liketime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalvazo.liketime.R;

/**
 * A one-line TextView that shrinks its text size until the text fits its width, down to
 * rawMinTextSize; precision is the step of the search in pixels. isSetSizeToFit false turns the
 * fitting off.
 */
public class AutofitTextView extends AppCompatTextView {

    private final Paint measurePaint = new Paint();
    private float maxTextSize;
    private float minTextSize;
    private float precision;
    private boolean sizeToFit;

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Until setTextSize is called, the size from the layout is the ceiling that the search
        // starts from.
        maxTextSize = getTextSize();
        // The default floor is 8 scaled pixels; for example, at scaledDensity 2 that is 16 px.
        minTextSize = 8 * density;
        precision = 0.5f;
        sizeToFit = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView);
            sizeToFit = a.getBoolean(R.styleable.AutofitTextView_isSetSizeToFit, true);
            minTextSize = a.getDimension(R.styleable.AutofitTextView_rawMinTextSize, minTextSize);
            precision = a.getFloat(R.styleable.AutofitTextView_precision, precision);
            a.recycle();
        }
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize returns pixels whatever unit was passed, so the ceiling is always stored in
        // px.
        maxTextSize = getTextSize();
        refit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) refit();
    }

    private void refit() {
        // A zero ceiling, or a view with no usable width yet, leaves the size alone; onSizeChanged
        // runs refit again once the width changes.
        if (!sizeToFit || maxTextSize == 0) return;
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        if (available <= 0) return;
        String text = getText().toString();
        measurePaint.set(getPaint());
        float size = maxTextSize;
        measurePaint.setTextSize(size);
        // The step is held to at least 0.1 px, so a zero or negative precision still shrinks the
        // size on every pass.
        float step = Math.max(precision, 0.1f);
        // The size never drops below the floor. With a ceiling of 40, a step of 0.5 and a floor of
        // 16, the smallest size tried is 16 itself; text still too wide at 16 stays at 16 and
        // overflows.
        while (size - step >= minTextSize && measurePaint.measureText(text) > available) {
            size -= step;
            measurePaint.setTextSize(size);
        }
        // Calls the superclass setter because this class's own override would store the shrunk
        // size as the new ceiling and run refit again.
        if (size != getTextSize()) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
