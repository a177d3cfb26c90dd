// Stand-in for MagicIndicator's CommonNavigator: lays out the adapter's titles in a row over its indicator, tells the titles when they are selected and as the pager scrolls, and gives the indicator the titles' bounds.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAttached;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();
    private final List<Rect> mTitleBounds = new ArrayList<>();
    // How far each title is selected, 0..1; -1 before it was first told.
    private float[] mSelectedness = new float[0];
    private int mSelected = -1;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mLastScroll;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // The adapter is read only when the row is built, and no data-set observer is registered.
        // A change in its count shows only after another setAdapter or setAdjustMode, unlike
        // MagicIndicator, where the adapter's notifyDataSetChanged rebuilds the row.
        mAdapter = adapter;
        if (mAttached) build();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /** In adjust mode the titles share the width equally; otherwise they keep their width and scroll. */
    public void setAdjustMode(boolean adjustMode) {
        // This rebuilds at once when attached, while MagicIndicator's CommonNavigator only stores
        // the flag for its next build.
        mAdjustMode = adjustMode;
        if (mAttached) build();
    }

    /** Called by MagicIndicator once this navigator is shown. */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        build();
    }

    private void build() {
        removeAllViews();
        mTitles.clear();
        mTitleBounds.clear();
        Context context = getContext();
        FrameLayout container = new FrameLayout(context);
        FrameLayout indicatorLayer = new FrameLayout(context);
        container.addView(indicatorLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(mTitleContainer, new LayoutParams(
                mAdjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            mScrollView = null;
            addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(context, i);
            mTitles.add(title);
            if (title instanceof View) {
                mTitleContainer.addView((View) title, mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            indicatorLayer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int selected = Math.max(0, Math.min(mSelected, count - 1));
        mSelected = -1;
        mSelectedness = new float[count];
        java.util.Arrays.fill(mSelectedness, -1f);
        if (count > 0) onPageSelected(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null || mIndicator == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            // The indicator gets plain Rects, offset by the title row's left edge, rather than
            // MagicIndicator's PositionData, which also carries content bounds.
            bounds.add(new Rect(mTitleContainer.getLeft() + v.getLeft(), v.getTop(),
                    mTitleContainer.getLeft() + v.getRight(), v.getBottom()));
        }
        if (!bounds.equals(mTitleBounds)) {
            mTitleBounds.clear();
            mTitleBounds.addAll(bounds);
            mIndicator.onPositionDataProvide(new ArrayList<>(bounds));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = mSelectedness.length;
        float scroll = position + positionOffset;
        boolean leftToRight = scroll >= mLastScroll;
        mLastScroll = scroll;
        for (int i = 0; i < count; i++) {
            float target = i == position ? 1f - positionOffset : (i == position + 1 ? positionOffset : 0f);
            float old = mSelectedness[i];
            if (target == old) continue;
            mSelectedness[i] = target;
            IPagerTitleView title = mTitles.get(i);
            if (title == null) continue;
            if (old < 0f && target == 0f) title.onLeave(i, count, 1f, leftToRight);
            else if (target > old) title.onEnter(i, count, target, leftToRight);
            else title.onLeave(i, count, 1f - target, leftToRight);
        }
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        int count = mTitles.size();
        if (position < 0 || position >= count) return;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mTitles.get(i);
            if (title == null) continue;
            if (i == position) {
                if (mSelected != position) title.onSelected(i, count);
            } else if (i == mSelected || mSelected < 0) {
                title.onDeselected(i, count);
            }
        }
        mSelected = position;
        // Without a running scroll the titles jump to the new page at once.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) onPageScrolled(position, 0f, 0);
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScrollView != null && position < mTitleBounds.size()) {
            mScrollView.smoothScrollTo(mTitleBounds.get(position).centerX() - getWidth() / 2, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }
}
