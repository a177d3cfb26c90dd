package com.jalvazo.liketime.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jalvazo.liketime.R;

/**
 * Invisible popup that resizes with the soft keyboard. Its visible frame gives the keyboard height
 * without changing the activity's own layout.
 */
public class KeyboardHeightProvider extends PopupWindow {

    private static final String TAG = "sample_KeyboardHeightProvider";

    private boolean isFirst = true;
    private int usableHeightPrevious;
    private int contentHeight;

    private final View popupView;
    private final View mChildOfContent;
    private final FrameLayout parentView;
    private KeyboardHeightObserver observer;

    private final Activity activity;

    private int keyboardPortraitHeight;
    private int keyboardLandscapeHeight;

    @SuppressLint("InflateParams")
    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(R.layout.popupwindow, null, false);

        setContentView(popupView);

        // ADJUST_RESIZE makes the popup's visible frame shrink when the keyboard opens, and
        // INPUT_METHOD_NEEDED keeps the popup alongside the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);
        mChildOfContent = parentView.getChildAt(0);

        // Zero width means the popup covers no screen area. Full height makes its visible bottom
        // follow the top of the keyboard.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    // The content height from the first layout pass is recorded once and is never
                    // measured again, even after rotation.
                    if (isFirst) {
                        contentHeight = mChildOfContent.getHeight();
                        isFirst = false;
                    }
                    handleOnGlobalLayout();
                }
            }
        });

    }

    /**
     * Start the KeyboardHeightProvider, this must be called after the onResume of the Activity.
     * PopupWindows are not allowed to be registered before the onResume has finished
     * of the Activity.
     */
    public void start() {

        // Showing needs the activity's window token, so without one this does nothing and can be
        // called again later. Repeated calls while showing are ignored.
        if (!isShowing() && parentView.getWindowToken() != null) {
            // Fully transparent background, color value 0.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Close the keyboard height provider,
     * this provider will not be used anymore.
     */
    public void close() {
        this.observer = null;
        dismiss();
    }

    /**
     * Set the keyboard height observer to this provider. The
     * observer will be notified when the keyboard height has changed.
     * For example when the keyboard is opened or closed.
     *
     * @param observer The observer to be added to this provider.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    /**
     * Get the screen orientation.
     *
     * @return the screen orientation.
     */
    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Popup window itself is as big as the window of the Activity.
     * The keyboard can then be calculated by extracting the popup view bottom
     * from the current screen height.
     */
    private void handleOnGlobalLayout() {

        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        // Example: baseline 2000 and visible bottom 1200 give a keyboard height of 800. Equal
        // values give 0.
        int keyboardHeight = screenSize.y - rect.bottom;
        // The observer hears about every layout pass, not only real changes, so it may get the
        // same height many times.
        if (keyboardHeight == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The last nonzero height is kept for each orientation.
            this.keyboardPortraitHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardHeight, orientation);
        } else {
            this.keyboardLandscapeHeight = keyboardHeight;
            notifyKeyboardHeightChanged(keyboardHeight, orientation);
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, orientation);
        }
    }
}
