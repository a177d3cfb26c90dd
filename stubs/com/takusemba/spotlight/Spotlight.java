// Stand-in for Spotlight 2.x: covers the activity with a dimmed layer that has a hole around the current target and shows that target's overlay; next() moves to the following target and ends after the last.
package com.takusemba.spotlight;

import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class Spotlight {
    private final Activity mActivity;
    private final List<Target> mTargets;
    private final int mBackgroundColor;
    /**
     * Kept but never read in this stub, like mInterpolator below: each target appears at once,
     * while Spotlight uses this duration and interpolator to fade its layer in and out.
     */
    private final long mDuration;
    private final TimeInterpolator mInterpolator;
    private final OnSpotlightListener mListener;
    private SpotlightView mView;
    private int mCurrent = -1;

    private Spotlight(Builder b) {
        mActivity = b.mActivity;
        mTargets = b.mTargets;
        mBackgroundColor = b.mBackgroundColor;
        mDuration = b.mDuration;
        mInterpolator = b.mInterpolator;
        mListener = b.mListener;
    }

    /** Shows the layer and the first target. The stand-in shows each step at once, without animation. */
    public void start() {
        if (mView != null) return;
        mView = new SpotlightView(mActivity);
        ((ViewGroup) mActivity.getWindow().getDecorView()).addView(mView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mListener != null) mListener.onStarted();
        next();
    }

    /** Ends the current target and shows the next one, or ends the spotlight after the last. */
    public void next() {
        if (mView == null) return;
        if (mCurrent >= 0 && mCurrent < mTargets.size()) {
            Target t = mTargets.get(mCurrent);
            if (t.overlay != null) mView.removeView(t.overlay);
            if (t.listener != null) t.listener.onEnded();
        }
        mCurrent++;
        if (mCurrent >= mTargets.size()) {
            ((ViewGroup) mView.getParent()).removeView(mView);
            mView = null;
            if (mListener != null) mListener.onEnded();
            return;
        }
        Target t = mTargets.get(mCurrent);
        if (t.overlay != null) {
            if (t.overlay.getParent() != null) ((ViewGroup) t.overlay.getParent()).removeView(t.overlay);
            mView.addView(t.overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mView.invalidate();
        if (t.listener != null) t.listener.onStarted();
    }

    private class SpotlightView extends FrameLayout {
        private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SpotlightView(Context context) {
            super(context);
            setWillNotDraw(false);
            // Touches outside the overlay's own controls stop here.
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            mHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(mBackgroundColor);
            if (mCurrent < 0 || mCurrent >= mTargets.size()) return;
            Target t = mTargets.get(mCurrent);
            if (t.anchor == null || t.shape == null) return;
            int[] anchor = new int[2];
            int[] self = new int[2];
            t.anchor.getLocationOnScreen(anchor);
            getLocationOnScreen(self);
            t.shape.draw(canvas, anchor[0] - self[0] + t.anchor.getWidth() / 2f,
                    anchor[1] - self[1] + t.anchor.getHeight() / 2f, mHolePaint);
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private List<Target> mTargets = new ArrayList<>();
        private int mBackgroundColor = Color.argb(0xBF, 0, 0, 0);
        private long mDuration = 1000L;
        private TimeInterpolator mInterpolator;
        private OnSpotlightListener mListener;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTargets(List<Target> targets) {
            mTargets = new ArrayList<>(targets);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder setDuration(long duration) {
            mDuration = duration;
            return this;
        }

        public Builder setAnimation(TimeInterpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        public Builder setOnSpotlightListener(OnSpotlightListener listener) {
            mListener = listener;
            return this;
        }

        public Spotlight build() {
            return new Spotlight(this);
        }
    }
}
