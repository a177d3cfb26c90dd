/*
 * Detects the soft keyboard appearing or disappearing by comparing the window's visible frame with
 * the display height on every global layout pass, and reports each change once through
 * FloatBtnCallback. Callers construct it with an Activity, call setFloatView to attach the
 * listener to a view tree, and call clearFloatView to detach it and drop references. The display
 * height is a static field, so all instances share it.
 */
package com.jalvazo.liketime.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class FloatBtnUtil {
    private Activity mContext;

    /**
     * Static screen height, refreshed from the display on each layout pass.
     */
    private static int height;

    /**
     * Kept so clearFloatView can remove exactly the listener that was registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    private View root;
    private FloatBtnCallback floatBtnCallback;

    private boolean isCallbackedNo = false;/*表示是否已经回调过键盘隐藏的方法*/

    private boolean isCallbackedYes = false;/*表示是否已经回调了键盘弹现的方法*/

    public FloatBtnUtil(final Activity mContext){
        this.mContext = mContext;

        // Only the first instance, while height is still 0, reads the display here; the layout
        // listener refreshes the value on each pass afterwards.
        if (height == 0) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            height = point.y;
        }
    }

    /**
     * 设置键盘显示/隐藏的监听
     *
     * @param root 键盘随着该视图变化而变化
     * @param floatBtnCallback 视图变化的接口回调，返回是否显示了键盘
     */
    public void setFloatView(ViewGroup root, final FloatBtnCallback floatBtnCallback){
        this.root = root;
        this.floatBtnCallback = floatBtnCallback;

        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                Point point = new Point();
                mContext.getWindowManager().getDefaultDisplay().getSize(point);
                height = point.y;
                // The gap is the part of the screen hidden from the window; e.g. a 1920 px display
                // with a 1000 px visible frame gives 920, above 1920/6 = 320, so it is treated as
                // keyboard shown.
                int heightDifference = height - (r.bottom - r.top);

                // 设置高度差超过屏幕的1/6人认为已经显示了虚拟键盘
                if (heightDifference > (height / 6)) {
                    // The two flags make the callback fire only on a change of state: repeated
                    // layouts with the keyboard up report true once. Both flags start false, so
                    // the first layout pass always reports one state.
                    if (!isCallbackedYes && FloatBtnUtil.this.floatBtnCallback != null) {/*调用显示键盘的回调*/
                        FloatBtnUtil.this.floatBtnCallback.floatBtnCallback(true);
                    }
                    isCallbackedYes = true;
                    isCallbackedNo = false;
                } else {
                    if (!isCallbackedNo && FloatBtnUtil.this.floatBtnCallback != null) {/*调用隐藏键盘的回调*/
                        FloatBtnUtil.this.floatBtnCallback.floatBtnCallback(false);
                    }
                    isCallbackedYes = false;
                    isCallbackedNo = true;
                }
            }
        };

        // The listener fires on each global layout of root's view tree until clearFloatView
        // removes it.
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * 移除监听
     */
    public void clearFloatView(){
        // mContext is nulled as well, so an instance should not be used again after this call.
        if (listener != null && root != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }

        floatBtnCallback = null;
        mContext = null;
        listener = null;
        root = null;
    }

    /**
     * 监听
     */
    public interface FloatBtnCallback {

        /**
         * 键盘视图变化后回调的方法
         * @param hasShowKeyboard 是否有键盘出来
         */
        void floatBtnCallback(boolean hasShowKeyboard);
    }
}
