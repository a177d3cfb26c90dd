/*
 * Adds an edge stretch to a RecyclerView: when the list can no longer scroll in the drag
 * direction, further dragging grows the padding on that edge, and lifting the finger animates the
 * padding back. onTouchEvent keeps the state: ACTION_DOWN resets flags, the first ACTION_MOVE only
 * records a baseline, later moves compare against the previous position and adjust padding, and
 * ACTION_UP or ACTION_CANCEL start the return animation. The padding present at construction is
 * the rest position every reset and animation returns to. oritation chooses between vertical (0)
 * and horizontal (1) handling.
 */
package com.eldalin.base.view.elastic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class ReboudRecycleView extends RecyclerView {

    /**
     * True until the first ACTION_MOVE of a gesture has recorded a baseline; set again by DOWN and
     * by each return-animation frame.
     */
    private boolean firstTouch = true;
    /**
     * Only a third of each finger step is added to the padding, so the stretch lags behind the
     * finger.
     */
    private static final int DEFAULT_DEVIDE = 3;
    /**
     * Minimum step in pixels between two move events before the padding is touched at all.
     */
    private static final int MOVE_VERTIFY = 10;

    /**
     * Position of the previous move event along the scroll axis; Y when vertical, X when
     * horizontal.
     */
    private float downTouch;
    //0：纵向，1：横向
    private int oritation;

    private boolean canBounce = true;
    //滑动是否超过了最顶端
    private boolean bTopRebound = false;
    private boolean bBottomRebound = false;
    //记录初始Padding
    private int paddingTop, paddingBottom, paddingLeft, paddingRight;

    ReboundScrollView mRootScroll;

    private Context mContext;
    View v;


    public ReboudRecycleView(Context context) {
        // Chains to the two-argument and then the three-argument constructor, where the rest
        // padding is captured.
        this(context, null);
    }

    public ReboudRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ReboudRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        //默认状态下是纵向滚动的
        oritation = 0;
    }

    public int getOritation() {
        return oritation;
    }

    //纵向或者横向回弹会出现由于惯性没有停止滑动一直响应滑动事件问题，所有ACTION_UP以及ACTION_CANCEL的时候都要复位
    @Override
    public boolean onTouchEvent(final MotionEvent e) {

        if (!canBounce) {
            return super.onTouchEvent(e);
        }
        final int action = e.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                bTopRebound = false;
                bBottomRebound = false;
                firstTouch = true;
                break;

            case MotionEvent.ACTION_MOVE: {

                //第一次滑动，记录第一次滑动的坐标
                if (firstTouch) {
                    if (oritation == 0) {
                        downTouch = e.getY();
                    } else if (oritation == 1) {
                        downTouch = e.getX();
                    }
                    firstTouch = false;
                    // The first move only sets the baseline and is not passed to the superclass,
                    // so the list does not scroll on that event.
                    return false;
                }

                //当前的滑动坐标
                float moveTouch = 0;

                //纵向滚动状态下
                if (oritation == 0) {
                    moveTouch = e.getY();
                    //滑动到了顶部，并且是向下滑动，进行Padding的调整操作
                    if (!canScrollVertically(-1)) {

                        if (moveTouch - downTouch >= MOVE_VERTIFY) {
                            // Example: previous Y 100, current Y 130 gives a step of 30, so the
                            // top padding grows by 30 / 3 = 10 pixels; a step of 14 adds 4.
                            setPadding(getPaddingLeft(), getPaddingTop() + (int) (moveTouch - downTouch) / DEFAULT_DEVIDE, getPaddingRight(), getPaddingBottom());
                            bTopRebound = true;
                        } else if (moveTouch - downTouch <= -MOVE_VERTIFY) {
                            // Dragging back up by at least 10 pixels drops the whole stretch at
                            // once rather than shrinking it step by step.
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    }
                    //滑动到了底部，并且是向上滑动
                    else if (!canScrollVertically(1)) {
                        if (downTouch - moveTouch >= MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) (downTouch - moveTouch) / DEFAULT_DEVIDE);
                            bBottomRebound = true;
                        } else if (downTouch - moveTouch <= -MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                        }
                    } else {
                        // Away from both edges the padding is restored on every move, so scrolling
                        // into the list clears any stretch.
                        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), paddingBottom);
                    }
                }
                //横向滚动状态下,主要处理左右回弹效果
                else if (oritation == 1) {
                    moveTouch = e.getX();
                    // At the left edge, dragging right grows the left padding; at the right edge,
                    // dragging left grows the right padding.
                    if (!canScrollHorizontally(-1)) {
                        if (moveTouch - downTouch >= MOVE_VERTIFY) {
                            setPadding(getPaddingLeft() + (int) (moveTouch - downTouch) / DEFAULT_DEVIDE, getPaddingTop(), getPaddingRight(), getPaddingBottom());
                        } else if (moveTouch - downTouch <= -MOVE_VERTIFY) {
                            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        }
                    } else if (!canScrollHorizontally(1)) {
                        if (downTouch - moveTouch >= MOVE_VERTIFY) {
                            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (downTouch - moveTouch) / DEFAULT_DEVIDE, getPaddingBottom());
                        } else if (downTouch - moveTouch <= -MOVE_VERTIFY) {
                            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        }
                    } else {
                        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                }
                // The baseline advances on every move, so each comparison is one event's step;
                // steps under 10 pixels change nothing and do not add up.
                downTouch = moveTouch;
                break;
            }
            case MotionEvent.ACTION_UP:

            // ACTION_UP falls through to here, so both end a stretch the same way.
            case MotionEvent.ACTION_CANCEL:
                if (oritation == 0) {
                    //回弹效果
                    if (getPaddingTop() > paddingTop) {
                        ValueAnimator va2 = ValueAnimator.ofInt(getPaddingTop(), paddingTop);
                        va2.setInterpolator(new DecelerateInterpolator());
                        va2.setDuration(300);
                        va2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setPadding(getPaddingLeft(), (Integer) animation.getAnimatedValue(), getPaddingRight(), getPaddingBottom());
                                // Setting this on each frame makes the next move after the return
                                // start from a fresh baseline.
                                firstTouch = true;
                            }
                        });
                        va2.start();

                    } else if (getPaddingBottom() > paddingBottom) {
                        ValueAnimator va3 = ValueAnimator.ofInt(getPaddingBottom(), paddingBottom);
                        va3.setInterpolator(new DecelerateInterpolator());
                        va3.setDuration(300);
                        va3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), (Integer) animation.getAnimatedValue());
                                firstTouch = true;
                            }
                        });
                        va3.start();
                    }
                } else if (oritation == 1) {
                    // In horizontal mode the left edge is checked before the right one, each
                    // animating back over 300 ms.
                    if (getPaddingLeft() > paddingLeft) {
                        ValueAnimator va4 = ValueAnimator.ofInt(getPaddingLeft(), paddingLeft);
                        va4.setInterpolator(new DecelerateInterpolator());
                        va4.setDuration(300);
                        va4.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setPadding((Integer) animation.getAnimatedValue(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
                                firstTouch = true;
                            }
                        });
                        va4.start();

                    } else if (getPaddingRight() > paddingRight) {
                        ValueAnimator va5 = ValueAnimator.ofInt(getPaddingRight(), paddingRight);
                        va5.setInterpolator(new DecelerateInterpolator());
                        va5.setDuration(300);
                        va5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setPadding(getPaddingLeft(), getPaddingTop(), (Integer) animation.getAnimatedValue(), getPaddingBottom());
                                firstTouch = true;
                            }
                        });
                        va5.start();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    public void setRootScroll(ReboundScrollView scrollView) {
        mRootScroll = scrollView;
    }


    //设置滚动方向
    public void setOritation(int o) {
        // Any value other than 0 or 1 falls back to vertical scrolling.
        oritation = (o == 0 || o == 1) ? o : 0;
    }
}
