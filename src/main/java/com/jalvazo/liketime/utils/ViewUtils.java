package com.jalvazo.liketime.utils;

import android.view.View;

/**
 * 视图的触摸判断。
 */
public class ViewUtils {

    /**
     * Whether the point (x, y), in the coordinates of view's parent, falls inside view.
     */
    public static boolean hitTest(View view, int x, int y) {
        int tx = (int) (view.getTranslationX() + 0.5f);
        int ty = (int) (view.getTranslationY() + 0.5f);
        return x >= view.getLeft() + tx && x <= view.getRight() + tx
                && y >= view.getTop() + ty && y <= view.getBottom() + ty;
    }
}
