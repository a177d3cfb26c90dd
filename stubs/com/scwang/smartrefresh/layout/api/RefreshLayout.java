// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what a load-more listener may call back on the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the running load-more after delayed milliseconds. */
    RefreshLayout finishLoadMore(int delayed);
}
