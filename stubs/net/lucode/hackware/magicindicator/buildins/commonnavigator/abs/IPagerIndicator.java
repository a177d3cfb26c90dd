// Stand-in for MagicIndicator's IPagerIndicator: a view drawn behind the titles that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title, in the indicator's own coordinates, once the titles are laid out. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
