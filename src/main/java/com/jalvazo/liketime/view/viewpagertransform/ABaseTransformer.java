package com.jalvazo.liketime.view.viewpagertransform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base of the pager page transformers: before each onTransform it puts the page back in place
 * (shown while it is within one page of the centre, no scale, rotation or shift), and when paging
 * is off it holds the page still against the pager's slide.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /** position: -1 is one page left of the centre, 0 the centre, 1 one page right. */
    protected abstract void onTransform(View page, float position);

    /** Whether the pages slide with the pager, as normal paging. */
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0f);
        page.setRotationY(0f);
        page.setRotation(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
        page.setTranslationY(0f);
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
