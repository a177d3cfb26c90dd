// Stand-in for XPopup's PopupAnimation (library not served): the animation names the code picks.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScrollAlphaFromTop
}
