// Stand-in for XPopup's PopupPosition (library not served): where an attached popup sits.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Bottom
}
