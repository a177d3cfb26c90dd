// Stand-in for XPopup's popup settings (library not served): what XPopup.Builder was given.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean dismissOnBackPressed = true;
    public boolean isViewMode;
    public boolean isLightStatusBar;
    public boolean isDestroyOnDismiss;
    public View atView;
    public PopupPosition popupPosition = PopupPosition.Bottom;
    public boolean isCenterHorizontal;
    public boolean hasShadowBg = true;
    public int offsetY;
    public PopupAnimation popupAnimation;
}
