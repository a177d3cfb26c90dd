// Stand-in for SmartRefreshLayout 1.x's RefreshInternal: a header or footer view, told when its refresh or load starts and ends.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {
    View getView();

    /** The layout has started a refresh or load with this view shown at height px. */
    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** The refresh or load ended; returns how many milliseconds the view stays shown. */
    int onFinish(RefreshLayout layout, boolean success);
}
