// Stand-in for PagerBottomTabStrip's OnTabItemSelectedListener (library not served).
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** A tab other than the selected one was chosen; old is -1 when none was selected. */
    void onSelected(int index, int old);

    /** The already selected tab was chosen again. */
    void onRepeat(int index);
}
