/*
 * Makes a ScrollView pull its single child along with the finger once it sits at the top or
 * bottom, then spring the child back when the finger lifts. onLayout records the child's resting
 * bounds in mRect, dispatchTouchEvent moves the child by re-laying it out at an offset from those
 * bounds, and a 300 ms animation returns the offset to zero. While that animation runs, every
 * touch event is dropped, and the state is cleared only when the animated value reaches 0. An
 * optional listener is told each offset and the end of the return.
 */
package com.eldalin.base.view.elastic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

/**
 * 实现整体的回弹效果
 */
public class ReboundScrollView extends ScrollView {

    /**
     * The first child, taken in onFinishInflate; while it is null the drag logic is skipped and
     * events go straight to the superclass.
     */
    private View mContentView;

    private boolean mEnableTopRebound = true;
    private boolean mEnableBottomRebound = true;
    private Rect mRect = new Rect();
    /**
     * True from finger lift until the return animation reaches offset 0; dispatchTouchEvent
     * returns false for everything in that window.
     */
    private boolean rebound = false;

    /**
     * Vertical drag in pixels summed over the gesture while at an edge; positive means the finger
     * moved down.
     */
    private int totalDetal;
    private boolean bPressdown = false;
    //反弹方向
    private int reboundDirection = 0;

    private OnReboundEndListener mOnReboundEndListener;

    /**
     * Current pixel offset of the child from its resting position.
     */
    int mOffset = 0;

    private Context mContext;

    public ReboundScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    //判断是否滚动顶部
    private boolean isScrollToTop() {
        return getScrollY() == 0;
    }

    //判断是否滚动到底部
    private boolean isScrollToBottom() {
        // When the child is shorter than this view, both this and isScrollToTop can be true, so
        // dragging either way stretches.
        return mContentView.getHeight() <= getHeight() + getScrollY();
    }

    //滚动到顶部或底部时拖动内容View，抬起后回弹到原位置
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (rebound) {
            return false;
        }
        if (mContentView != null) {
            final int action = e.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Extra DOWN events while a gesture is active do not move the starting point.
                    if (!bPressdown) {
                        //记录初始坐标
                        bPressdown = true;
                        totalDetal = 0;
                        lastY = (int) e.getY();
                        lastX = (int) e.getX();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //dispatchTouchEvent事件忽略
                    if (!bPressdown) {
                        break;
                    }
                    if (isScrollToTop() || isScrollToBottom()) {
                        //当前手指滑动方向如果是横向的，则交给child去处理
                        if (Math.abs((int) (e.getY() - lastY)) < Math.abs(e.getX() - lastX)) {
                            lastY = (int) e.getY();
                            lastX = (int) e.getX();
                            break;
                        } else {
                            totalDetal += (int) (e.getY() - lastY);
                            //根据禁用顶部或底部回弹
                            if (mEnableTopRebound == false && totalDetal > 0 || mEnableBottomRebound == false && totalDetal < 0) {
                                break;
                            }
                            // Example: a total drag of 100 pixels gives an offset of (int) 14.0 =
                            // 14, so the child moves 14 pixels.
                            mOffset = (int) (totalDetal * 0.14);
                            //默认透出，Layout属于透出效果
                            mContentView.layout(mRect.left, mRect.top + mOffset, mRect.right, mRect.bottom + mOffset);
                            if (mOnReboundEndListener != null)
                                mOnReboundEndListener.onReboundOffet(mOffset);
                        }
                    }
                    lastY = (int) e.getY();
                    lastX = (int) e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (bPressdown) {
                        // Positive when the child was pulled down, negative when pulled up.
                        reboundDirection = mContentView.getTop() - mRect.top;
                        rebound = true;
                        //回弹到0位置的效果
                        ValueAnimator tempAnimator = ValueAnimator.ofInt(mOffset, 0);
                        tempAnimator.setInterpolator(new DecelerateInterpolator(1.0f));
                        tempAnimator.setDuration(300);
                        tempAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int currentPosition = (Integer) animation.getAnimatedValue();
                                mContentView.layout(mRect.left, mRect.top + currentPosition, mRect.right, mRect.bottom + currentPosition);
                                if (mOnReboundEndListener != null)
                                    mOnReboundEndListener.onReboundOffet(currentPosition);

                                // Even a tap with no drag runs the animator from 0 to 0, whose
                                // first frame clears the state.
                                if (currentPosition == 0) {
                                    if (mOnReboundEndListener != null)
                                        mOnReboundEndListener.onReboundEnd();
                                    //复位操作
                                    totalDetal = 0;
                                    rebound = false;
                                    bPressdown = false;
                                }
                            }
                        });
                        tempAnimator.start();
                        //复位
                        mOffset = 0;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }


    /**
     * Coordinates of the previous event in whole pixels, used to measure each move step.
     */
    private int lastX, lastY;

    public void setListener(OnReboundEndListener mOnReboundEndListener) {
        this.mOnReboundEndListener = mOnReboundEndListener;
    }

    public void setInteceptByChild() {
        //空实现
    }

    /**
     * 监听回弹偏移及回弹结束
     */
    public interface OnReboundEndListener {
        /**
         * Receives the child's current offset in pixels, positive when moved down.
         */
        public void onReboundOffet(int offset);

        /**
         * Called once the return animation reaches offset 0.
         */
        public void onReboundEnd();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The resting bounds are refreshed on every layout pass of this view, and drags and the
        // return animation are measured from them.
        super.onLayout(changed, l, t, r, b);
        if (mContentView == null) {
            return;
        }
        //记录内容View的初始位置
        mRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(),
                mContentView.getBottom());

    }

    //始终填充视口，忽略传入的参数
    @Override
    public void setFillViewport(boolean fillViewport) {
        super.setFillViewport(true);
    }
}
