/*
 * Shows and hides the soft keyboard through the system InputMethodManager, and judges whether it
 * is open from the window's visible area. Hiding needs only a window token, so any view in the
 * window will do. The Activity overload falls back to the decor view when nothing has focus.
 */
package com.jalvazo.liketime.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘的显示、隐藏和判断。
 */
public class KeyBoardUtils {

    public static void showInputMethod(View view) {
        // Focus is requested first because the input method shows only for the focused view.
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideInputMethod(View view) {
        imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideInputMethod(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideInputMethod(view);
    }

    public static void closeKeybord(EditText editText, Context context) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window.
     */
    public static boolean isKeybordShow(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int height = decor.getRootView().getHeight();
        // visible.bottom is where the uncovered area ends: a root height of 2000 and a bottom of
        // 1200 leave 800 covered, which is above 500, so the keyboard counts as shown.
        return height - visible.bottom > height / 4;
    }

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
