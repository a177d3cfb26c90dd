// Stand-in for WheelPicker: a vertical wheel of items; dragging or tapping moves another item to the middle, which is selected and reported to the listener.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private List mData = new ArrayList();
    private int mSelected;
    private int mVisibleItemCount = 7;
    private int mItemTextColor = 0xFF888888;
    private int mSelectedItemTextColor = 0xFF000000;
    private int mItemTextSize;
    private boolean mCurved;
    private boolean mCyclic;
    private OnItemSelectedListener mListener;
    // Pixels the wheel is dragged down from the selected item.
    private float mScroll;
    private float mDownY;
    private float mLastY;
    private boolean mMoved;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mItemTextSize = (int) (18 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List data) {
        mData = data != null ? data : new ArrayList();
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        mScroll = 0f;
        requestLayout();
        invalidate();
    }

    public List getData() {
        return mData;
    }

    /** Moves the wheel to position without telling the listener. */
    public void setSelectedItemPosition(int position) {
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mScroll = 0f;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelected;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setCurved(boolean curved) {
        mCurved = curved;
        invalidate();
    }

    public boolean isCurved() {
        return mCurved;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return mCyclic;
    }

    public void setItemTextColor(int color) {
        mItemTextColor = color;
        invalidate();
    }

    /** Size in px. */
    public void setItemTextSize(int size) {
        mItemTextSize = size;
        requestLayout();
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        mSelectedItemTextColor = color;
        invalidate();
    }

    public int getSelectedItemTextColor() {
        return mSelectedItemTextColor;
    }

    public void setVisibleItemCount(int count) {
        mVisibleItemCount = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    public int getVisibleItemCount() {
        return mVisibleItemCount;
    }

    private int itemHeight() {
        return Math.max(1, mItemTextSize * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mPaint.setTextSize(mItemTextSize);
        float textWidth = mPaint.measureText("0000");
        for (Object item : mData) textWidth = Math.max(textWidth, mPaint.measureText(String.valueOf(item)));
        int w = (int) textWidth + mItemTextSize + getPaddingLeft() + getPaddingRight();
        int h = mVisibleItemCount * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /** The (fractional) item position at the middle of the wheel. */
    private float current() {
        return mSelected - mScroll / itemHeight();
    }

    private int wrap(int index) {
        int n = mData.size();
        return ((index % n) + n) % n;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) return;
        float pos = current();
        float half = mVisibleItemCount / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = (int) Math.floor(pos - half) - 1; i <= (int) Math.ceil(pos + half) + 1; i++) {
            if (!mCyclic && (i < 0 || i >= mData.size())) continue;
            float distance = Math.abs(i - pos);
            // A curved wheel shows items smaller away from the middle.
            float scale = mCurved ? Math.max(0.5f, 1f - 0.5f * distance / Math.max(1f, half)) : 1f;
            // The library draws a curved wheel in 3D perspective; this stub only shrinks the text
            // of items away from the middle.
            mPaint.setTextSize(mItemTextSize * scale);
            mPaint.setColor(distance < 0.5f ? mSelectedItemTextColor : mItemTextColor);
            float y = centerY + (i - pos) * itemHeight() - (mPaint.descent() + mPaint.ascent()) / 2f;
            canvas.drawText(String.valueOf(mData.get(wrap(i))), centerX, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mMoved = false;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) mMoved = true;
                if (mMoved) {
                    mScroll += event.getY() - mLastY;
                    if (!mCyclic) {
                        mScroll = Math.max(-(mData.size() - 1 - mSelected) * itemHeight(), Math.min(mScroll, mSelected * itemHeight()));
                    }
                    invalidate();
                }
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A release settles on the nearest item at once, with none of the library's fling
                // or scroll animation.
                float target = mMoved ? current()
                        : current() + (event.getY() - getHeight() / 2f) / itemHeight();
                select(Math.round(target));
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                select(Math.round(current()));
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void select(int index) {
        int position = mCyclic ? wrap(index) : Math.max(0, Math.min(index, mData.size() - 1));
        boolean changed = position != mSelected;
        mSelected = position;
        mScroll = 0f;
        invalidate();
        if (changed && mListener != null) mListener.onItemSelected(this, mData.get(position), position);
    }
}
