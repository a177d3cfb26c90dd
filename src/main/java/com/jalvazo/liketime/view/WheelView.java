/*
 * Draws a column of adapter strings around a current index and turns vertical drags into index
 * steps. onTouchEvent adds finger travel to offset, and each half row of travel moves currentItem
 * through setCurrentItem. setCurrentItem wraps or clamps the index, tells the listeners and
 * repaints, and the leftover travel stays in offset so onDraw can show rows part way between
 * positions. Row height, measured size and drawing all come from TEXT_SIZE, so a change to it
 * shows only after the next measure and draw.
 */
package com.jalvazo.liketime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: visibleItems rows, the middle one is the current item, shown with the
 * label after it. Dragging turns the wheel row by row (round and round when cyclic); every change
 * of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Called once per real change, with the index before and after; setting the index already
     * shown makes no call.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    /** Text size of the items in pixels. */
    public int TEXT_SIZE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;
    private String label;
    private boolean cyclic;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Pixels the rows are dragged from their resting place, positive downwards; a drag keeps it
     * within half a row and lifting the finger sets it back to 0.
     */
    private float offset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 18 scaled pixels, so it follows the user's font size: a scaledDensity of 3 gives 54 px
        // and rows of 108 px.
        TEXT_SIZE = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Only asks for a new measure, because the view's height is itemHeight times this count.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Wraps the index when cyclic (with 10 items, -1 becomes 9 and 12 becomes 2) and clamps it to
     * 0..count-1 otherwise; does nothing while there are no items.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) return;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        if (index == currentItem) return;
        int old = currentItem;
        currentItem = index;
        // Listeners run before the repaint request and already see currentItem set to the new
        // index.
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
        invalidate();
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        return TEXT_SIZE * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(TEXT_SIZE);
        int chars = adapter == null ? 2 : Math.max(1, adapter.getMaximumLength());
        // Fits the widest item as that many widths of the digit 0, plus the label and two text
        // sizes of room; with no adapter, two digits are assumed.
        float w = paint.measureText("0") * chars + (label == null ? 0 : paint.measureText(label)) + TEXT_SIZE * 2;
        int h = itemHeight() * visibleItems;
        setMeasuredDimension(resolveSize((int) w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) return;
        paint.setTextSize(TEXT_SIZE);
        paint.setTextAlign(Paint.Align.CENTER);
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float labelWidth = label == null ? 0 : paint.measureText(label) + TEXT_SIZE / 4f;
        // Centre of the value column: the label's width is taken off so that value and label
        // together stay centred.
        float x = (getWidth() - labelWidth) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Draws one row beyond the visible half on each side so rows can slide in during a drag; 5
        // visible items give half 3 and 7 rows, from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            // Fades rows by their distance from the centre over half + 0.5 rows: with half 3 and
            // no offset, row 2 is 2/3.5 ≈ 0.57 away and gets alpha 255 × (1 − 0.8 × 0.57) ≈ 138,
            // and no row drops below 51.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            // The centre row stays black only until it has been dragged half a row away.
            paint.setColor(i == 0 && Math.abs(offset) < itemHeight / 2f ? Color.BLACK : Color.GRAY);
            // Has to follow setColor, which replaces the alpha along with the colour.
            paint.setAlpha((int) (255 * (1f - 0.8f * distance)));
            // Subtracting half of ascent plus descent centres the glyphs on y rather than using y
            // as the baseline.
            canvas.drawText(adapter.getItem(index), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setAlpha(255);
        paint.setColor(Color.BLACK);
        if (label != null) {
            paint.setTextAlign(Paint.Align.LEFT);
            // Places the label just right of the current value's own width, not the widest item's.
            float valueHalf = paint.measureText(adapter.getItem(currentItem)) / 2f;
            canvas.drawText(label, x + valueHalf + TEXT_SIZE / 4f, centerY - (fm.ascent + fm.descent) / 2, paint);
        }
        paint.setColor(Color.LTGRAY);
        // The two lines frame the centre row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or empty lets the touch pass to other views.
        if (!isEnabled() || itemsCount() == 0) return false;
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as scroll containers from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // A row's worth of drag turns the wheel by one; a non-cyclic wheel stops at its ends.
                while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    // Dragging down past half a row shows the previous item: with 108 px rows, an
                    // offset of 70 becomes −38 and currentItem drops by one.
                    offset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (offset < -itemHeight / 2f && (cyclic || currentItem < itemsCount() - 1)) {
                    offset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At a non-cyclic end the loops stop, and this clamp keeps the rows from being
                // dragged more than half a row past that end.
                offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rows jump back to their resting place without animation.
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
