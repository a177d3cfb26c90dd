// Stand-in for XPopup's AttachPopupView (library not served): a popup shown in a PopupWindow under
// the builder's atView (centred on it when asked), or in a Dialog when there is none.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void attach() {
        View anchor = popupInfo.atView;
        if (anchor == null || anchor.getWindowToken() == null) {
            super.attach();
            return;
        }
        popupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::onDismissed);
        int xOff = 0;
        if (popupInfo.isCenterHorizontal) {
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            xOff = (anchor.getWidth() - getMeasuredWidth()) / 2;
        }
        popupWindow.showAsDropDown(anchor, xOff, popupInfo.offsetY);
    }
}
