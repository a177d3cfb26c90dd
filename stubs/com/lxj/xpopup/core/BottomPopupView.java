// Stand-in for XPopup's BottomPopupView (library not served): a popup shown at the screen bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }
}
