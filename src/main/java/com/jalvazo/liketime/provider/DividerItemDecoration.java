/*
 * Reserves a gap after every item but the last and paints a filled rectangle of the divider colour
 * into it. getItemOffsets and onDraw both ask isLast, so the space they reserve and the lines they
 * paint cover the same items. The orientation value picks whether the gap sits below an item or to
 * its right.
 */
package com.jalvazo.liketime.provider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a line of the given height and colour between the items of a list. Orientation
 * HORIZONTAL (0) draws horizontal lines under the rows of a vertical list, VERTICAL (1) vertical
 * lines right of the columns of a horizontal list. The last item gets no line.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * An item counts as last when its adapter position is at or past itemCount - 1. With no
     * adapter, every item counts as last, so nothing is offset or drawn. For example, with 10
     * items, position 9 is last.
     */
    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    /**
     * Only the bottom edge (HORIZONTAL) or the right edge (any other value) grows. This leaves
     * exactly dividerHeight pixels free for onDraw to fill.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) return;
        if (orientation == HORIZONTAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == HORIZONTAL) {
                // The line starts below the child's bottom margin and follows translationY, so it
                // moves with items that are being animated. It spans the parent's width inside its
                // padding.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight, paint);
            } else {
                // This mirrors the horizontal case: the line starts right of the margin, follows
                // translationX and fills the parent's height inside its padding.
                int left = child.getRight() + lp.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
