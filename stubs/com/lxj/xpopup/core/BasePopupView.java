// Stand-in for XPopup's BasePopupView (library not served): a view that inflates its layout on the
// first show, then shows itself in a Dialog (or a PopupWindow, for attached popups).
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private boolean created;
    protected Dialog dialog;
    protected PopupWindow popupWindow;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            }
            onCreate();
        }
        if (dialog != null || popupWindow != null) {
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // The popup appears at once with no show animation, and dismiss closes it with none
        // either; the library animates popups in and out.
        attach();
        return this;
    }

    /** Shows the popup in a Dialog, placed by {@link #getDialogGravity()}. */
    protected void attach() {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(getDialogGravity());
            window.setLayout(getDialogGravity() == Gravity.BOTTOM
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!popupInfo.hasShadowBg) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        dialog.setOnDismissListener(d -> onDismissed());
        dialog.show();
    }

    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    protected void onDismissed() {
        dialog = null;
        popupWindow = null;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss && getImplLayoutId() != 0) {
            removeAllViews();
            created = false;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
