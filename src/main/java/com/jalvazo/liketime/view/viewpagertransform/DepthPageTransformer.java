/*
 * Animates pages in a pager: a page at or left of the centre stays in place at full size, while a
 * page coming from the right fades and is pulled back by its own offset so it emerges beneath. At
 * position 0.5 scale is 0.875 and alpha 0.5. Positions beyond 1 are left untouched.
 */
package com.jalvazo.liketime.view.viewpagertransform;

import android.view.View;

public class DepthPageTransformer extends ABaseTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    protected void onTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            final float scaleFactor = MIN_SCALE
                    + (1 - MIN_SCALE) * (1 - Math.abs(position));
            view.setAlpha(1 - position);
            view.setPivotY(0.5f * view.getHeight());
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

}
