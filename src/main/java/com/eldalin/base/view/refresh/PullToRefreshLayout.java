/*
 * Frame layout whose content view can be dragged down to refresh or up to load more, with a header
 * inflated above it and a footer below it. dispatchTouchEvent turns finger movement into a damped
 * offset, kept in pullDownY (positive) or pullUpY (negative). It moves the state between INIT and
 * the release states as thresholds are crossed, and on release switches to REFRESHING or LOADING
 * and calls the listener. onLayout places header, content and footer by the combined offset, so
 * each offset change ends in requestLayout. The caller ends a cycle with refreshFinish or
 * loadmoreFinish, which set DONE and animate the offset back.
 */
package com.eldalin.base.view.refresh;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.eldalin.base.R;

public class PullToRefreshLayout extends FrameLayout {
    public static final String TAG = "PullToRefreshLayout";

    /**
     * Current phase of the pull, holding one of the constants below; changeState is the only place
     * that writes it.
     */
    private int state = INIT;
    public static final int INIT = 0; // 下拉的距离小于刷新整理
    public static final int RELEASE_TO_REFRESH = 1;// 下拉的距离大于刷新整理
    public static final int REFRESHING = 2;// 正在刷新
    public static final int RELEASE_TO_LOAD = 3;// 上拉的距离大于加载整理
    public static final int LOADING = 4;// 正在加载
    public static final int DONE = 5;// 状态改变

    /**
     * Result codes for refreshFinish and loadmoreFinish; refreshFinish ignores its argument.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;
    public static final int NO_MORE = 2;

    public static final float REFRESH_DIST = 400.0F;

    // 是否已执行过第一次布局
    private boolean isLayout = false;
    private float radio = 1.1f;// 阻尼系数
    // 下拉的距离。注意：pullDownY和pullUpY不可能同时不为0
    public float pullDownY = 0;
    /**
     * Pull-up offset, kept at zero or below; its absolute value is how far the content has moved
     * up.
     */
    private float pullUpY = 0;
    /**
     * Y of the previous move, so each move adds only the distance since the last one.
     */
    private float lastY;
    // 刷新回弹距离
    private final float refreshDist = 120;
    /**
     * Threshold for release-to-load; the first layout pass replaces it with the measured height of
     * the footer's first child.
     */
    private float loadmoreDist = 180;

    private boolean isTouch = false;

    /**
     * Kept while a snap-back runs so that a new ACTION_DOWN can cancel it and take over the
     * offset.
     */
    private ValueAnimator mResumeAnimator;

    // 回滚速度
    public float MOVE_SPEED = 32;
    /**
     * Direction locks for one gesture. When a pull-down reaches zero it clears canPullDown, so
     * later moves go to the pull-up branch, and the reverse holds for pull-up. releasePull resets
     * both on each ACTION_DOWN.
     */
    private boolean canPullDown = true;
    private boolean canPullUp = true;

    private RotateAnimation rotateAnimation;
    private RotateAnimation refreshingAnimation;

    private View pullableView;
    private PullToRefreshHeadLayout refreshView;
    private View loadmoreView;

    /**
     * Set to -1 when a pointer goes down or up, so the next move is skipped apart from updating
     * lastY, which keeps the offset from jumping when the tracked finger changes.
     */
    private int mEvents;

    protected OnRefreshListener mListener;

    // 是否允许下拉,默认true
    private boolean mIsPullDownEnable = true;
    // 是否允许上拉,默认true
    private boolean mIsPullUpEnable = true;

    /**
     * Touch-down position, used to measure the drag angle on each move.
     */
    private float downX, downY;
    private LottieAnimationView loadingView;

    public PullToRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * True only if pull-down is enabled and the content is at its top. A Pullable view is asked
     * directly; any other view is asked whether it can still scroll upward.
     */
    private boolean canPullDown() {
        if (!getPullDownEnable())
            return false;

        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullDown();
        } else
            return !ViewCompat.canScrollVertically(pullableView, -1);
    }

    private boolean canPullUp() {
        if (!getPullUpEnable())
            return false;

        if (pullableView instanceof Pullable) {
            return ((Pullable) pullableView).canPullUp();
        } else
            return !ViewCompat.canScrollVertically(pullableView, 1);
    }

    /**
     * Besides setting state, this starts or stops the matching animation. INIT also fades the
     * footer back to full opacity over 200 ms, undoing the instant hide done by loadmoreFinish on
     * success.
     */
    private void changeState(int to) {
        state = to;
        if (to == INIT) {
            refreshView.stopRefreshingAnim();
            loadmoreView.animate().alpha(1).setDuration(200).start();

        } else if (to == REFRESHING) {
            refreshView.startRefreshingAnim();

        } else if (to == LOADING) {
            loadingView.playAnimation();

        } else if (to == DONE) {
            refreshView.stopRefreshingAnim();
        }
    }

    /**
     * The casts require both animation resources to define a rotate animation.
     */
    private void init(Context context) {
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.microtalk_refresh_reverse_anim);
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(
                context, R.anim.microtalk_refresh_rotating);
        // 添加匀速转动动画
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        refreshingAnimation.setInterpolator(lir);
    }

    private TouchCallback mTouchCallback;

    /**
     * Notified on each ACTION_DOWN that reaches the layout while touch is enabled.
     */
    public interface TouchCallback {
        void onTouchEvent();
    }

    public void setTouchCallback(TouchCallback tc){
        mTouchCallback = tc;
    }

    // 重置上拉、下拉标记
    private void releasePull() {
        canPullDown = true;
        canPullUp = true;
    }

    // 滑动放手的后续动画
    private void startResumeAnimation() {

        // The animator is kept in mResumeAnimator so a new touch can stop it.
        ValueAnimator valueAnimator = getValueAnimator();
        // Null means both offsets are already zero, so a DONE cycle ends here in INIT.
        if (valueAnimator == null) {
            if (state == DONE)
                changeState(INIT);
            return;
        }
        mResumeAnimator = valueAnimator;
        valueAnimator.start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value goes to whichever offset is non-zero; the other stays at
                // zero.
                if (pullDownY > 0)
                    pullDownY = (float) valueAnimator.getAnimatedValue();
                else if (pullUpY < 0)
                    pullUpY = (float) valueAnimator.getAnimatedValue();
                // The idle offset is always zero, so one of these two checks passes on the first
                // frame. A DONE or release state therefore returns to INIT at once, while
                // REFRESHING and LOADING are kept.
                if (pullDownY <= 0) {
                    pullDownY = 0;
                    if (state != REFRESHING && state != LOADING)
                        changeState(INIT);
                }
                if (pullUpY >= 0) {
                    pullUpY = 0;
                    if (state != REFRESHING && state != LOADING)
                        changeState(INIT);
                }

                if (pullDownY != 0)
                    refreshView.setHeadLayoutHeight((int) (pullDownY + pullUpY));
                requestLayout();
            }
        });
    }

    /**
     * A running refresh parks the header at refreshDist, e.g. pullDownY 300 goes to 120 in 150 ms,
     * and a running load parks the footer at -loadmoreDist. Anything else, including a refresh
     * pulled less than refreshDist, returns to 0 in 300 ms with deceleration. Returns null when
     * both offsets are zero.
     */
    private ValueAnimator getValueAnimator() {
        ValueAnimator valueAnimator = null;
        if (state == REFRESHING && pullDownY >= refreshDist) {
            valueAnimator = ValueAnimator.ofFloat(pullDownY, refreshDist);
            valueAnimator.setDuration(150);
            return valueAnimator;
        }

        if (state == LOADING && pullUpY < -loadmoreDist) {
            valueAnimator = ValueAnimator.ofFloat(pullUpY, -loadmoreDist);
            valueAnimator.setDuration(150);
            return valueAnimator;
        }

        if (pullDownY > 0) {
            valueAnimator = ValueAnimator.ofFloat(pullDownY, 0);
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
        } else if (pullUpY < 0) {
            valueAnimator = ValueAnimator.ofFloat(pullUpY, 0);
            valueAnimator.setDuration(300);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
        }

        return valueAnimator;
    }

    /**
     * 终止动画，销毁页面
     */
    public void destroyView() {
        // Offsets and state are reset without requesting layout, so views stay where they are
        // until the next layout pass.
        this.pullDownY = 0;
        this.pullUpY = 0;
        changeState(INIT);
    }

    /**
     * 是否正在刷新
     */
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    /**
     * 是否正在加载
     */
    public boolean isLoading() {
        return state == LOADING;
    }

    /**
     * Read only while touch is disabled: events inside this rect still reach the children.
     */
    public Rect targetRect;

    /**
     * @param targetRect rect of which to intercept touch event
     */
    public void setTargetRect(Rect targetRect) {
        this.targetRect = targetRect;
    }

    /**
     * 是否可以拉动
     */
    public boolean isTouchEnable = true;

    /**
     * 是否可以拉动，当子类可能上下翻动的view时，候使用
     */
    public void setTouchEnable(boolean enable) {
        isTouchEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With touch disabled every event is consumed and no pulling happens. With no rect nothing
        // reaches the children; otherwise only events inside the rect are passed on.
        if (!isTouchEnable) {
            if (targetRect == null)
                return true;
            else if (targetRect.contains((int) event.getX(), (int) event.getY()))
                return super.dispatchTouchEvent(event);
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                mEvents = -1;
                break;
            case MotionEvent.ACTION_DOWN:
                // Stopping the snap-back lets the new drag start from the current offset.
                if (mResumeAnimator != null)
                    mResumeAnimator.cancel();
                downX = event.getX();
                downY = event.getY();
                lastY = downY;
                mEvents = 0;
                releasePull();
                refreshView.pullPrepared();

                if (mTouchCallback != null)
                    mTouchCallback.onTouchEvent();
                break;

            case MotionEvent.ACTION_MOVE:
                // Angle of the drag from vertical, atan(|dx|/|dy|). dx 100, dy 50 gives about 1.11
                // rad, above MAX_SWIPE_ANGLE (about 1.05), so the move counts as horizontal and
                // only lastY is updated. dx 50, dy 100 gives about 0.46 and pulls. With dy 0 and
                // dx non-zero the ratio is infinite, giving π/2.
                float cos = (float) Math.atan(Math.abs(event.getX() - downX) / Math.abs(event.getY() - downY));
                if(cos > MAX_SWIPE_ANGLE){
                    lastY = event.getY();
                }else {
                    if (mEvents == 0) {
                        // canPullDown() checks the content and the field checks this gesture's
                        // direction lock; LOADING blocks pulling down.
                        if (canPullDown() && canPullDown && state != LOADING) {
                            // 可以下拉，正在加载时不能下拉
                                pullDownY = pullDownY + (event.getY() - lastY) / radio;
                            // Dragging back past zero hands the gesture to the pull-up branch from
                            // the next move.
                            if (pullDownY < 0) {
                                pullDownY = 0;
                                canPullDown = false;
                                canPullUp = true;
                            }
                            if (state == REFRESHING) {
                                // 正在刷新的时候触摸移动
                                isTouch = true;
                            }

                        } else if (canPullUp() && canPullUp && state != REFRESHING) {
                            // 可以上拉，正在刷新时不能上拉
                                pullUpY = pullUpY + (event.getY() - lastY) / radio;
                            if (pullUpY > 0) {
                                pullUpY = 0;
                                canPullDown = true;
                                canPullUp = false;
                            }
                            // Caps pull-up at a quarter of this layout's height, e.g. 400 px in a
                            // 1600 px layout.
                            if (pullUpY < - this.getMeasuredHeight()/4) {
                                pullUpY = - this.getMeasuredHeight()/4;
                            }
                            if (state == LOADING) {
                                // 正在加载的时候触摸移动
                                isTouch = true;
                            }

                        } else
                            releasePull();
                    } else
                        mEvents = 0;
                    // After lastY is updated, damping is recomputed as radio = 2 +
                    // 2·tan(π/2·offset/height). At offset 0 it is 2, so the content moves half as
                    // far as the finger. At half the height it is 4, and it grows without bound
                    // toward the full height. The first move of the first gesture uses the initial
                    // 1.1.
                    lastY = event.getY();
                    // 根据下拉距离改变比例
                    radio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight()* (pullDownY + Math.abs(pullUpY))));
                    // Only the header is resized here; the footer's animation frame is set in
                    // onLayout.
                    if (pullDownY != 0) {
                        refreshView.setHeadLayoutHeight((int) (pullDownY + pullUpY));
                    }
                    requestLayout();
                    // These checks only switch between INIT and the release states, so dragging
                    // never changes REFRESHING or LOADING. For example, pullDownY 130 in INIT
                    // gives RELEASE_TO_REFRESH, and dragging back to 110 returns to INIT.
                    if (pullDownY <= refreshDist && state == RELEASE_TO_REFRESH) {
                        // 如果下拉距离没达到刷新的距离且当前状态是释放刷新，改变状态为下拉刷新
                        changeState(INIT);
                    }
                    if (pullDownY >= refreshDist && state == INIT) {
                        // 如果下拉距离达到刷新的距离且当前状态是初始状态刷新，改变状态为释放刷新
                        changeState(RELEASE_TO_REFRESH);
                    }

                    if (-pullUpY <= loadmoreDist && state == RELEASE_TO_LOAD) {
                        // 如果上拉距离没达到加载的距离且当前状态是释放加载，改变状态为上拉加载
                        changeState(INIT);
                    }
                    // 下面是判断上拉加载的，同上，注意pullUpY是负值
                    if (-pullUpY >= loadmoreDist && state == INIT) {
                        changeState(RELEASE_TO_LOAD);
                    }
                    // The action is changed on the event itself, so children receive ACTION_CANCEL
                    // for every move past the slop, not just once.
                    if ((pullDownY + Math.abs(pullUpY)) > ViewConfiguration
                            .get(getContext()).getScaledTouchSlop()) {
                        // 防止下拉过程中误触发长按事件和点击事件
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (pullDownY > refreshDist || -pullUpY > loadmoreDist)
                    // 正在刷新时往下拉（正在加载时往上拉），释放后下拉头（上拉头）不隐藏
                    isTouch = false;
                // The state changes even when the listener is missing or declines. The layout then
                // stays in REFRESHING or LOADING until refreshFinish or loadmoreFinish is called.
                if (state == RELEASE_TO_REFRESH) {
                    changeState(REFRESHING);
                    // 刷新操作
                    if (mListener != null && mListener.canRefresh())
                        mListener.onRefresh(this);
                } else if (state == RELEASE_TO_LOAD) {
                    changeState(LOADING);
                    // 加载操作
                    if (mListener != null && mListener.canOnLoadMore())
                        mListener.onLoadMore(this);
                }
                refreshView.pullFinished();
                startResumeAnimation();
                break;

        }

        // Children always get the event, possibly rewritten as a cancel, and returning true keeps
        // the whole gesture routed to this layout.
        super.dispatchTouchEvent(event);
        return true;

    }

    public boolean getPullDownEnable() {
        return mIsPullDownEnable;
    }

    /**
     * 是否允许下拉,默认true
     */
    public void setPullDownEnable(boolean isPullDownEnable) {
        this.mIsPullDownEnable = isPullDownEnable;
    }

    public boolean getPullUpEnable() {
        return mIsPullUpEnable;
    }

    /**
     * 是否允许上拉,默认true
     */
    public void setPullUpEnable(boolean isPullUpEnable) {
        this.mIsPullUpEnable = isPullUpEnable;
    }

    public void setPullableView(View pullableView) {
        this.pullableView = pullableView;
    }

    /**
     * 60 degrees; drags further than this from vertical do not pull.
     */
    static final float MAX_SWIPE_ANGLE = (float) Math.PI / 3;

    /**
     * Header and footer are added after the XML children, so the content stays at index 0 for
     * onLayout's default.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.i("easySender", "onFinishInflate");
        refreshView = (PullToRefreshHeadLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_head, this, false);
        addView(refreshView);
        loadmoreView = LayoutInflater.from(getContext()).inflate(R.layout.load_more, this, false);
        addView(loadmoreView);
        initView();
    }

    /**
     * The footer animation is set up like the header's; onLayout scrubs it and LOADING plays it.
     */
    private void initView(){
        loadingView = (LottieAnimationView)loadmoreView.findViewById(R.id.loading_icon);
        loadingView.setAnimation("pull_loading_anim.json");
        loadingView.loop(true);
        loadingView.setScaleX(2.0F);
        loadingView.setScaleY(2.0F);
        loadingView.setFrame(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On the first pass the content view is chosen and loadmoreDist is taken from the footer's
        // first child; this requires the footer root to be a ViewGroup.
        if (!isLayout) {
            // 这里是第一次进来的时候做一些初始化
            if (pullableView == null) {
                pullableView = getChildAt(0);
            }
            isLayout = true;
            loadmoreDist = ((ViewGroup) loadmoreView).getChildAt(0)
                    .getMeasuredHeight();
        }

        // 改变子控件的布局，这里直接用(pullDownY + pullUpY)作为偏移量，这样就可以不对当前状态作区分
        refreshView.layout(0,
                (int) (pullDownY + pullUpY) - refreshView.getMeasuredHeight(),
                refreshView.getMeasuredWidth(), (int) (pullDownY + pullUpY));

        // All three views shift by the same offset. For example, offset 200 with a 300 px header
        // places the header from -100 to 200 and the content from 200, with the footer directly
        // below the content.
        pullableView.layout(0, (int) (pullDownY + pullUpY),
                pullableView.getMeasuredWidth(),
                (int) (pullDownY + pullUpY)
                        + pullableView.getMeasuredHeight());
        // The footer animation is scrubbed one frame per 10 px of offset in either direction.
        loadingView.setFrame(Math.abs((int) (pullDownY + pullUpY)) / 10);

        loadmoreView.layout(0,
                (int) (pullDownY + pullUpY) + pullableView.getMeasuredHeight(),
                loadmoreView.getMeasuredWidth(),
                (int) (pullDownY + pullUpY) + pullableView.getMeasuredHeight()
                        + loadmoreView.getMeasuredHeight());
    }

    /**
     * The property animator serves as a frame clock: each update scrolls the content 3 px, so the
     * distance depends on the frame count. About 60 updates in 1000 ms at 60 fps scroll about 180
     * px.
     */
    public void pullUpSmoothAnimator(int duration){
        ObjectAnimator anim = ObjectAnimator.ofFloat(pullableView, "number", 0, 100);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullableView.scrollBy(0, 3);
            }
        });
        anim.start();
    }

    /**
     * 刷新完毕
     */
    public void refreshFinish(int state) {
        // The Handler uses the calling thread's looper, so this needs a thread with one, normally
        // the main thread. After 10 ms the state goes to DONE and the offset snaps back, unless
        // the state is already INIT.
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (PullToRefreshLayout.this.state != INIT){
                    changeState(DONE);
                    startResumeAnimation();
                }

            }

        }.sendEmptyMessageDelayed(0, 10);

    }

    private int mDelayDuration = 0;
    /**
     * 加载完毕
     */
    public void loadmoreFinish(int state) {
        loadingView.cancelAnimation();
        // SUCCEED hides the footer instantly and scrolls the content up over one second. NO_MORE
        // waits 10 ms. Any other value, FAIL included, reuses the delay left by the previous call,
        // which starts at 0.
        switch (state){
            case 0: loadmoreView.animate().alpha(0).setDuration(0).start();
                mDelayDuration = 0;
                pullUpSmoothAnimator(1000);
                break;
            case 2:mDelayDuration = 10;
                break;
        }

        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (PullToRefreshLayout.this.state != INIT){
                    changeState(DONE);
                    startResumeAnimation();
                }

            }

        }.sendEmptyMessageDelayed(0, mDelayDuration);

    }

    /**
     * With no listener, release still moves to REFRESHING or LOADING but nothing is called.
     */
    public void setOnPullRefreshListener(OnRefreshListener listener) {
        this.mListener = listener;
    }

    /**
     * 刷新加载回调接口
     */
    public interface OnRefreshListener {
        /**
         * 刷新操作
         */
        void onRefresh(PullToRefreshLayout pullRefreshLayout);

        /**
         * Asked on release; false skips the callback but not the state change, so the matching
         * finish method must still be called.
         */
        boolean canRefresh();
        boolean canOnLoadMore();

        /**
         * 加载操作
         */
        void onLoadMore(PullToRefreshLayout pullRefreshLayout);

    }
}
