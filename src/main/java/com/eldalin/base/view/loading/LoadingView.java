/*
 * A FrameLayout that switches between its first XML child (the content) and inflated loading,
 * error and empty overlays. The constructor reads a background colour (white by default) and
 * inflates all three overlays with it. onFinishInflate then takes child 0 as content and adds the
 * loading overlay. Each overlay added to the layout is registered in views, keyed by its layout
 * id, and each show method makes one of them visible and hides the rest by walking that map.
 * showLoading needs the loading overlay registered, and showError and the animated show calls use
 * contentView, so the view must come from XML with at least one child before they run.
 */
package com.eldalin.base.view.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.eldalin.base.R;
import com.eldalin.base.extentions.ExtensionsKt;

/**
 * 加载视图容器
 */

public class LoadingView extends FrameLayout {

    /**
     * True only between showLoading and the next showError, showEmpty or showContent call.
     */
    public boolean isShowLoading = false;

    private final LayoutInflater mInflater;
    private View contentView, emptyView, errorView, loadingView;
    private OnClickListener mOnRetryClickListener;
    /**
     * Holds only the overlays already added to this layout, keyed by layout resource id; the
     * content view is never in it, so hiding every entry leaves the content showing.
     */
    private final SparseArray<View> views;
    private final int emptyLayoutId, loadingLayoutId, errorLayoutId;

    private Context mContext;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Bit 2 of defaultsMask resets attrs to null, bit 4 resets defStyleAttr to 0.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        // A mask of 6 sets both bits, so the call becomes LoadingView(context).
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The colour is read before inflating so that each overlay's fl_container can be painted
        // with it.
        TypedArray typedArray = getContext()
                .obtainStyledAttributes(attrs, R.styleable.LoadingView);
        int backgroundColor = typedArray.getColor(R.styleable.LoadingView_backgroundColor,Color.WHITE);
        typedArray.recycle();

        views = new SparseArray<>();
        emptyLayoutId = R.layout.microtalk_loading_empty;
        errorLayoutId = R.layout.microtalk_loading_error;
        loadingLayoutId = R.layout.microtalk_loading_load;
        mInflater = LayoutInflater.from(getContext());
        this.mContext = context;

        // The overlays are inflated with no parent and are not attached yet; loading is added in
        // onFinishInflate, while error and empty are added on their first show call.
        loadingView = mInflater.inflate(loadingLayoutId, null);
        loadingView.findViewById(R.id.fl_container).setBackgroundColor(backgroundColor);
        errorView = mInflater.inflate(errorLayoutId, null);
        errorView.findViewById(R.id.fl_container).setBackgroundColor(backgroundColor);
        emptyView = mInflater.inflate(emptyLayoutId, null);
        emptyView.findViewById(R.id.fl_container).setBackgroundColor(backgroundColor);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // With no XML child, contentView stays null and the loading overlay is never registered.
        if (getChildCount() >= 1) {
            contentView = getChildAt(0);
            // The overlay starts hidden so the content shows until showLoading is called.
            if (loadingView.getVisibility() != GONE) {
                loadingView.setVisibility(GONE);
            }
            // It is added after the content, so the FrameLayout draws it on top.
            addView(loadingView);
            views.put(loadingLayoutId, loadingView);
        }
    }

    public void showError(boolean isCompatTransitionAnim) {
        isShowLoading = false;
        // The error view is registered on the first call only, so the retry listener
        // is attached once.
        if (views.get(errorLayoutId) == null) {
            addView(errorView);
            views.put(errorLayoutId, errorView);

            final View retryView = errorView.findViewById(R.id.error_retry);
            // The listener is looked up at click time, so setOnRetryClickListener works whether it
            // is called before or after showError.
            retryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRetryClickListener != null) {
                        mOnRetryClickListener.onClick(retryView);
                    }
                }
            });
        }
        // The content is faded to alpha 0 rather than hidden; showContent brings it back.
        contentView.setAlpha(0f);
        if (errorView.getVisibility() != VISIBLE) {
            errorView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < views.size(); i++) {
            if (views.keyAt(i) != errorLayoutId) {
                View view = views.valueAt(i);
                if (view != null && view.getVisibility() != GONE) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    public void showEmpty(boolean isCompatTransitionAnim) {
        isShowLoading = false;
        if (views.get(emptyLayoutId) == null) {
            addView(emptyView);
            views.put(emptyLayoutId, emptyView);
        }
        if (emptyView.getVisibility() != VISIBLE) {
            emptyView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < views.size(); i++) {
            if (views.keyAt(i) != emptyLayoutId) {
                View view = views.valueAt(i);
                if (view != null && view.getVisibility() != GONE) {
                    view.setVisibility(GONE);
                }
            }
        }
        // The animator runs from 0 to 1 over 600 ms and decelerates, sliding the overlay up to its
        // place while fading it in. On a screen width of 1080, getScaleSize(20) is 30, so at a
        // value of 0.5 the offset is 15 and the alpha is 0.5.
        if (isCompatTransitionAnim) {
            // The content is faded only here; without animation its alpha is left as it was.
            contentView.setAlpha(0f);
            emptyView.setAlpha(0f);
            emptyView.setTranslationY(getScaleSize(20));
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    if (animatedValue != null) {
                        float translationScale = (float) animatedValue;
                        if (emptyView != null) {
                            emptyView.setTranslationY((1 - translationScale) * getScaleSize(20));
                            emptyView.setAlpha(translationScale);
                        }
                    }
                }
            });
            animator.start();
        }
    }

    public void showLoading() {
        isShowLoading = true;
        // This is null if onFinishInflate did not register the loading overlay.
        loadingView = views.get(loadingLayoutId);
        if (loadingView.getVisibility() != VISIBLE) {
            loadingView.setVisibility(VISIBLE);
        }
        for (int i = 0; i < views.size(); i++) {
            if (views.keyAt(i) != loadingLayoutId) {
                View view = views.valueAt(i);
                if (view != null && view.getVisibility() != GONE) {
                    view.setVisibility(GONE);
                }
            }
        }
    }

    public void showContent(boolean isCompatTransitionAnim) {
        isShowLoading = false;
        // All registered overlays are hidden here, with no exception, because the content is not
        // in the map.
        for (int i = 0; i < views.size(); i++) {
            View view = views.valueAt(i);
            if (view != null && view.getVisibility() != GONE) {
                view.setVisibility(GONE);
            }
        }
        if (isCompatTransitionAnim) {
            contentView.setAlpha(0f);
            contentView.setTranslationY(getScaleSize(20));
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(600);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Object animatedValue = animation.getAnimatedValue();
                    if (animatedValue != null) {
                        float translationScale = (float) animatedValue;
                        if (contentView != null) {
                            contentView.setTranslationY((1 - translationScale) * getScaleSize(20));
                            contentView.setAlpha(translationScale);
                        }
                    }
                }
            });
            animator.start();
        } else if (contentView != null) {
            contentView.setAlpha(1f);
        }
    }

    /**
     * A null listener makes retry clicks do nothing.
     */
    public void setOnRetryClickListener(OnClickListener onRetryClickListener) {
        this.mOnRetryClickListener = onRetryClickListener;
    }

    /**
     * Scales a size meant for a width of 720 by the ratio of the screen width to 720; for example,
     * a width of 1080 turns 20 into 30, and the int cast drops any fraction.
     */
    private int getScaleSize(int size) {
        float scale = ExtensionsKt.getScreenWidth() / 720f;
        size = (int) (scale * size);
        return size;
    }
}
