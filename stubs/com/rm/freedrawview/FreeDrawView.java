// Stand-in for FreeDrawView: draws strokes with the finger in the current paint, with undo/redo, its state as a FreeDrawSerializableState, and a bitmap of the drawing.
package com.rm.freedrawview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class FreeDrawView extends View {
    public interface DrawCreatorListener {
        void onDrawCreated(Bitmap draw);

        void onDrawCreationError();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<FreeDrawSerializableState.Stroke> mStrokes = new ArrayList<>();
    private ArrayList<FreeDrawSerializableState.Stroke> mUndone = new ArrayList<>();
    private int mPaintColor = Color.BLACK;
    private int mPaintAlpha = 255;
    private float mPaintWidth;
    private final ArrayList<Float> mCurrent = new ArrayList<>();
    private boolean mDrawing;
    private PathDrawnListener mPathDrawnListener;
    private PathRedoUndoCountChangeListener mCountListener;

    public FreeDrawView(Context context) {
        this(context, null);
    }

    public FreeDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintWidth = 4 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPathDrawnListener(PathDrawnListener listener) {
        mPathDrawnListener = listener;
    }

    public void setPathRedoUndoCountChangeListener(PathRedoUndoCountChangeListener listener) {
        mCountListener = listener;
    }

    public void setPaintColor(int color) {
        mPaintColor = color;
    }

    public int getPaintColor() {
        return mPaintColor;
    }

    public void setPaintAlpha(int alpha) {
        mPaintAlpha = alpha;
    }

    public int getPaintAlpha() {
        return mPaintAlpha;
    }

    public void setPaintWidthPx(float width) {
        mPaintWidth = width;
    }

    public float getPaintWidth() {
        return mPaintWidth;
    }

    public int getUndoCount() {
        return mStrokes.size();
    }

    public void undoLast() {
        if (mStrokes.isEmpty()) return;
        mUndone.add(mStrokes.remove(mStrokes.size() - 1));
        changed();
    }

    public void redoLast() {
        if (mUndone.isEmpty()) return;
        mStrokes.add(mUndone.remove(mUndone.size() - 1));
        changed();
    }

    /** Undoes every stroke; they can be redone one by one. */
    public void undoAll() {
        while (!mStrokes.isEmpty()) mUndone.add(mStrokes.remove(mStrokes.size() - 1));
        changed();
    }

    private void changed() {
        invalidate();
        if (mCountListener != null) {
            mCountListener.onUndoCountChanged(mStrokes.size());
            mCountListener.onRedoCountChanged(mUndone.size());
        }
    }

    public FreeDrawSerializableState getCurrentViewStateAsSerializable() {
        FreeDrawSerializableState state = new FreeDrawSerializableState();
        state.strokes = new ArrayList<>(mStrokes);
        state.undone = new ArrayList<>(mUndone);
        state.paintColor = mPaintColor;
        state.paintAlpha = mPaintAlpha;
        state.paintWidth = mPaintWidth;
        return state;
    }

    public void restoreStateFromSerializable(FreeDrawSerializableState state) {
        if (state == null) return;
        mStrokes = state.strokes != null ? new ArrayList<>(state.strokes) : new ArrayList<FreeDrawSerializableState.Stroke>();
        mUndone = state.undone != null ? new ArrayList<>(state.undone) : new ArrayList<FreeDrawSerializableState.Stroke>();
        mPaintColor = state.paintColor;
        mPaintAlpha = state.paintAlpha;
        mPaintWidth = state.paintWidth;
        changed();
    }

    /** Renders the view, background and strokes, to a bitmap for the listener. */
    public void getDrawScreenshot(DrawCreatorListener listener) {
        // The bitmap is made on the calling thread, and the listener is called before this
        // returns; the library builds it in a background task and calls back later.
        if (getWidth() <= 0 || getHeight() <= 0) {
            listener.onDrawCreationError();
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            listener.onDrawCreationError();
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        listener.onDrawCreated(bitmap);
    }

    private void drawStroke(Canvas canvas, int color, int alpha, float width, float[] points) {
        if (points == null || points.length < 2) return;
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mPaint.setStrokeWidth(width);
        if (points.length == 2) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(points[0], points[1], width / 2f, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            return;
        }
        Path path = new Path();
        path.moveTo(points[0], points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) path.lineTo(points[i], points[i + 1]);
        canvas.drawPath(path, mPaint);
    }

    private float[] currentPoints() {
        float[] points = new float[mCurrent.size()];
        for (int i = 0; i < points.length; i++) points[i] = mCurrent.get(i);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (FreeDrawSerializableState.Stroke s : mStrokes) drawStroke(canvas, s.color, s.alpha, s.width, s.points);
        if (mDrawing) drawStroke(canvas, mPaintColor, mPaintAlpha, mPaintWidth, currentPoints());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent.clear();
                mDrawing = true;
                mCurrent.add(event.getX());
                mCurrent.add(event.getY());
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (mPathDrawnListener != null) mPathDrawnListener.onPathStart();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDrawing) return true;
                for (int h = 0; h < event.getHistorySize(); h++) {
                    mCurrent.add(event.getHistoricalX(h));
                    mCurrent.add(event.getHistoricalY(h));
                }
                mCurrent.add(event.getX());
                mCurrent.add(event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDrawing) return true;
                mDrawing = false;
                FreeDrawSerializableState.Stroke stroke = new FreeDrawSerializableState.Stroke();
                stroke.color = mPaintColor;
                stroke.alpha = mPaintAlpha;
                stroke.width = mPaintWidth;
                stroke.points = currentPoints();
                mStrokes.add(stroke);
                mUndone.clear();
                changed();
                if (mPathDrawnListener != null) mPathDrawnListener.onNewPathDrawn();
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
