/*
 * Draws a row of equal-width tabs inside a rounded frame and keeps the index of the selected tab.
 * Attributes set the stroke, the corner radius, the colours, the text size, the typeface, the
 * first tab and the labels. onMeasure sizes the control from the widest label, and onDraw paints
 * the fill, frame, dividers and labels in one pass. onTouchEvent maps the lifting of a finger to a
 * tab and passes it through setSelectedTab.
 */
package com.jalvazo.liketime.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvazo.liketime.R;

/**
 * A segmented control: a row of tabs in a rounded frame, the selected one filled. The tabs come
 * from switchTabs (a string array); a tap selects the tab under it, and every selection, by tap or
 * by setSelectedTab, is told to the OnSwitchListener.
 */
public class SwitchMultiButton extends View {

    public interface OnSwitchListener {
        void onSwitch(int position, String tabText);
    }

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private CharSequence[] tabs = {};
    /**
     * The value isn't checked against the tab count; an index outside 0 to tabs.length - 1 draws
     * no fill and reaches no listener.
     */
    private int selectedTab;
    private int selectedColor = 0xFF3F51B5;
    private int selectedTextColor = Color.WHITE;
    private float strokeWidth;
    private float strokeRadius;
    private OnSwitchListener onSwitchListener;

    public SwitchMultiButton(Context context) {
        this(context, null);
    }

    public SwitchMultiButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = density;
        strokeRadius = 4 * density;
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchMultiButton);
            strokeWidth = a.getDimension(R.styleable.SwitchMultiButton_mStrokeWidth, strokeWidth);
            strokeRadius = a.getDimension(R.styleable.SwitchMultiButton_strokeRadius, strokeRadius);
            selectedColor = a.getColor(R.styleable.SwitchMultiButton_selectedColor, selectedColor);
            selectedTextColor = a.getColor(R.styleable.SwitchMultiButton_selectedTextColor, selectedTextColor);
            // Set directly rather than through setSelectedTab, so no listener hears the first tab.
            selectedTab = a.getInt(R.styleable.SwitchMultiButton_selectedTab, 0);
            textSize = a.getDimension(R.styleable.SwitchMultiButton_textSize, textSize);
            CharSequence[] array = a.getTextArray(R.styleable.SwitchMultiButton_switchTabs);
            if (array != null) tabs = array;
            String family = a.getString(R.styleable.SwitchMultiButton_typeface);
            if (family != null) textPaint.setTypeface(Typeface.create(family, Typeface.NORMAL));
            a.recycle();
        }
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public SwitchMultiButton setOnSwitchListener(OnSwitchListener listener) {
        onSwitchListener = listener;
        return this;
    }

    public SwitchMultiButton setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
        return this;
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    public SwitchMultiButton setSelectedTab(int tab) {
        selectedTab = tab;
        invalidate();
        // The listener hears every call in range, even one that repeats the current tab; only the
        // touch path skips an unchanged tab. A tab out of range is stored and redrawn but not
        // reported.
        if (onSwitchListener != null && tab >= 0 && tab < tabs.length) {
            onSwitchListener.onSwitch(tab, tabs[tab].toString());
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (CharSequence tab : tabs) widest = Math.max(widest, textPaint.measureText(tab.toString()));
        float pad = 12 * getResources().getDisplayMetrics().density;
        // Every tab is as wide as the widest label plus 12 dp of padding on each side. For
        // example, at density 2 with a widest label of 60 px and 3 tabs: (60 + 48) * 3 + 2 * 2 =
        // 328 px. With no tabs, one empty slot is still reserved.
        int w = (int) ((widest + 2 * pad) * Math.max(1, tabs.length) + 2 * strokeWidth);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The height is the font's line height plus one pad and the stroke on both sides.
        int h = (int) (fm.descent - fm.ascent + pad + 2 * strokeWidth);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.max(1, tabs.length);
        // Insetting by half the stroke keeps the whole stroke inside the view's bounds.
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float tabWidth = rect.width() / count;
        strokePaint.setColor(selectedColor);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(selectedColor);
        if (selectedTab >= 0 && selectedTab < tabs.length) {
            // The selected tab is filled; its outer corners follow the frame's rounding.
            canvas.save();
            canvas.clipRect(rect.left + tabWidth * selectedTab, rect.top, rect.left + tabWidth * (selectedTab + 1), rect.bottom);
            canvas.drawRoundRect(rect, strokeRadius, strokeRadius, fillPaint);
            canvas.restore();
        }
        canvas.drawRoundRect(rect, strokeRadius, strokeRadius, strokePaint);
        for (int i = 1; i < count; i++) {
            float x = rect.left + tabWidth * i;
            canvas.drawLine(x, rect.top, x, rect.bottom, strokePaint);
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting the mean of ascent and
        // descent from the centre puts the middle of the glyphs on it.
        float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < tabs.length; i++) {
            // Unselected labels take the frame colour; the selected label takes selectedTextColor
            // over the fill.
            textPaint.setColor(i == selectedTab ? selectedTextColor : selectedColor);
            canvas.drawText(tabs[i].toString(), rect.left + tabWidth * (i + 0.5f), baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty control returns false, so its events go elsewhere.
        if (!isEnabled() || tabs.length == 0) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The tab index comes from the full view width split evenly; for example, x 250 on a
            // 300 px view with 3 tabs gives 250 / 100 = tab 2.
            int tab = (int) (event.getX() / (getWidth() / (float) tabs.length));
            // Tapping the selected tab again still counts as a click but doesn't tell the listener
            // again.
            if (tab >= 0 && tab < tabs.length && tab != selectedTab) setSelectedTab(tab);
            performClick();
        }
        // Consuming every event, down included, is what lets the up event arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
