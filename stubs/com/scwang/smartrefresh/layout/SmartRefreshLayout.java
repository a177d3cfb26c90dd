// Stand-in for SmartRefreshLayout 1.x: wraps its content; pulling the content down past its top shows the header and starts it, pulling up past its end (or scrolling to the end when auto load is on) shows the footer and asks the load-more listener for more, until finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mTouchSlop;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mFooterHeight;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    // 1 while the header is dragged, -1 while the footer is, else 0.
    private int mDragging;
    private float mStartY;
    // How far the content is moved down (header) or up (footer, negative).
    private float mOffset;
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::autoLoadMore;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFooterHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        // This only blocks further loading here and the footer is not told; the library passes the
        // flag on to the footer so it can show its no-more-data state.
        mNoMoreData = noMoreData;
    }

    /** Height in dp. */
    public void setFooterHeight(float height) {
        mFooterHeight = (int) (height * getResources().getDisplayMetrics().density);
        if (mFooter != null) {
            mFooter.getView().getLayoutParams().height = mFooterHeight;
            mFooter.getView().requestLayout();
        }
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        applyOffset();
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        applyOffset();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (!mLoading) return;
            mLoading = false;
            int stay = mFooter != null ? mFooter.onFinish(this, true) : 0;
            postDelayed(() -> {
                if (!mLoading) {
                    // The content snaps straight back with no animation; the library animates the
                    // footer closed.
                    mOffset = 0f;
                    applyOffset();
                }
            }, Math.max(0, stay));
        }, Math.max(0, delayed));
        return this;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if ((mHeader == null || v != mHeader.getView()) && (mFooter == null || v != mFooter.getView())) return v;
        }
        return null;
    }

    private boolean canRefresh() {
        return mEnableRefresh && mHeader != null && !mRefreshing && !mLoading;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && mFooter != null && !mNoMoreData && !mRefreshing && !mLoading;
    }

    private void applyOffset() {
        View content = content();
        if (content != null) content.setTranslationY(mOffset);
        if (mHeader != null) {
            View v = mHeader.getView();
            v.setTranslationY(mOffset - v.getHeight());
            v.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mFooter != null) {
            View v = mFooter.getView();
            v.setTranslationY(mOffset + v.getHeight());
            v.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    /** Starts a drag when the content can't scroll further in the direction of the move. */
    private boolean startDrag(float y) {
        float dy = y - mStartY;
        View content = content();
        if (dy > mTouchSlop && canRefresh() && (content == null || !content.canScrollVertically(-1))) {
            mDragging = 1;
        } else if (dy < -mTouchSlop && canLoadMore() && (content == null || !content.canScrollVertically(1))) {
            mDragging = -1;
        } else {
            return false;
        }
        mStartY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mDragging = 0;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragging == 0 && startDrag(ev.getY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = 0;
                return canRefresh() || canLoadMore();
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0 && !startDrag(ev.getY())) return true;
                // The offset follows half the finger travel in a straight line and is clipped at
                // twice the header or footer height; the library damps a long pull instead of
                // clipping it.
                float offset = (ev.getY() - mStartY) / 2f;
                if (mDragging > 0) {
                    mOffset = Math.max(0f, Math.min(offset, 2f * Math.max(1, mHeader.getView().getHeight())));
                } else {
                    mOffset = Math.min(0f, Math.max(offset, -2f * mFooterHeight));
                }
                applyOffset();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging > 0 && mOffset >= mHeader.getView().getHeight() && mHeader.getView().getHeight() > 0) {
                    startRefresh();
                } else if (mDragging < 0 && -mOffset >= mFooterHeight) {
                    startLoadMore();
                } else if (!mRefreshing && !mLoading) {
                    mOffset = 0f;
                    applyOffset();
                }
                mDragging = 0;
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        int h = mHeader.getView().getHeight();
        mOffset = h;
        applyOffset();
        mHeader.onStartAnimator(this, h, 2 * h);
    }

    private void startLoadMore() {
        mLoading = true;
        mOffset = -mFooterHeight;
        applyOffset();
        mFooter.onStartAnimator(this, mFooterHeight, 2 * mFooterHeight);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    /** With auto load on, reaching the end of scrolled content loads more without a pull. */
    private void autoLoadMore() {
        View content = content();
        if (mEnableAutoLoadMore && mDragging == 0 && canLoadMore() && content != null && content.isShown()
                && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }
}
