/*
 * Spaces grid cells so that each column gives up the same total width and every inner gap equals
 * spacing.
 */
package com.jalvazo.liketime.provider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item间的距离分割
 * 1、下边距为SPACING；
 * 2、每个条目的左边距为：
 * SPACING-SPACING*（position%SPAN_COUNT）/SPAN_COUNT
 * 3、右边距为：(position%SPAN_COUNT+1）*SPACING/SPAN_COUNT。
 * 如第一列 右边距为：1*SPACING/SPAN_COUNT。
 * 第二列，右边距为：2*SPACING/SPAN_COUNT。
 */
public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private int spanCount;//列数
    private int spacing;//距离


    public GridSpacingItemDecoration2(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position

        // The column comes only from the adapter position, so it is correct only when every item
        // takes one span.
        int column = position % spanCount; // item column

        // With spanCount 3 and spacing 30, left is 30/20/10 and right is 10/20/30 for columns
        // 0/1/2, so each inner gap is 10+20=30.
        outRect.left = spacing - column * spacing / spanCount;

        outRect.right = (column + 1) * spacing / spanCount;

        outRect.bottom = spacing;

    }

}
