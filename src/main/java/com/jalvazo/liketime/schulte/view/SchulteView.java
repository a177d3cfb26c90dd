/*
 * Draws a SchulteGame's grid as rounded cells, runs the count-down before the start on the view's
 * message queue, and turns touches into cell indices for SchulteGame.tap. start() resets the game
 * and runs the countDown runnable, which reports each second to the game's listener and calls
 * begin() once countDownLeft reaches zero. Touches are refused until the game is playing, and
 * numbers are drawn only once the count-down is over. A game must be set before start() does
 * anything.
 */
package com.jalvazo.liketime.schulte.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalvazo.liketime.schulte.bean.SchulteGame;

/**
 * Shows a SchulteGame's grid, counts down its start and hands each tap on a cell to the game.
 */
public class SchulteView extends View {

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SchulteGame game;
    /**
     * Index of the cell under a finger that is down, or -1 for none. It darkens that cell in
     * onDraw.
     */
    private int pressed = -1;
    private long countDownLeft;
    /**
     * The first run happens at once from start(), then one run per second. A count-down of 3000
     * reports 3000, 2000 and 1000, then begins the game 3 seconds after start. With 2500 it
     * reports 2500, 1500 and 500, and countDownLeft ends at -500, which still counts as done.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            if (game == null) return;
            if (countDownLeft <= 0) {
                game.begin();
                invalidate();
                return;
            }
            if (game.getListener() != null) game.getListener().onCountDown(countDownLeft);
            countDownLeft -= 1000;
            postDelayed(this, 1000);
        }
    };

    public SchulteView(Context context) {
        this(context, null);
    }

    public SchulteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
    }

    public void setGame(SchulteGame game) {
        this.game = game;
        requestLayout();
        invalidate();
    }

    /** Shuffles a new grid and starts it, after the count-down if the game has one. */
    public void start() {
        if (game == null) return;
        // A restart during a running count-down would otherwise leave two runnables posting, and
        // countDownLeft would drop twice per second.
        removeCallbacks(countDown);
        game.reset();
        pressed = -1;
        countDownLeft = game.getConfig().getCountDownTime();
        countDown.run();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // This stops a pending count-down from calling begin() after the view has left the window.
        removeCallbacks(countDown);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rows = game == null ? 1 : game.getRow();
        int columns = game == null ? 1 : game.getColumn();
        // Height follows width so cells come out square. Width 1000, 5 rows and 4 columns asks for
        // 1250. resolveSize can still cut this down, and cellHeight then uses the real height.
        int height = width * rows / Math.max(1, columns);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    private float cellWidth() {
        return getWidth() / (float) game.getColumn();
    }

    private float cellHeight() {
        return getHeight() / (float) game.getRow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (game == null) return;
        int[] numbers = game.getNumbers();
        float cw = cellWidth();
        float ch = cellHeight();
        // Each cell shrinks by gap on every side, so two neighbours are borderSize times the
        // smaller cell side apart. Cells of 200 by 200 with 0.15 give a gap of 15 and 30 pixels
        // between cells. The gap also serves as the corner radius.
        float gap = Math.min(cw, ch) * game.getConfig().getBorderSize() / 2;
        textPaint.setTextSize(Math.min(cw, ch) * 0.4f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < numbers.length; i++) {
            float left = (i % game.getColumn()) * cw;
            float top = (i / game.getColumn()) * ch;
            rect.set(left + gap, top + gap, left + cw - gap, top + ch - gap);
            cellPaint.setColor(i == pressed ? 0xFF1565C0 : 0xFF42A5F5);
            canvas.drawRoundRect(rect, gap, gap, cellPaint);
            if (countDownLeft <= 0) {
                // Subtracting half of ascent plus descent moves the baseline so the glyphs sit
                // centred on the cell's middle.
                canvas.drawText(String.valueOf(numbers[i]), rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }

    /**
     * Returns -1 outside the view. Inside, it returns the row times the column count plus the
     * column. On a 500 by 500 view with 5 by 5 cells, the point (250, 120) falls in row 1, column
     * 2, which is index 7.
     */
    private int cellAt(float x, float y) {
        if (x < 0 || y < 0 || x >= getWidth() || y >= getHeight()) return -1;
        return (int) (y / cellHeight()) * game.getColumn() + (int) (x / cellWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture unclaimed while there is no game or it isn't playing,
        // including during the count-down.
        if (game == null || !game.isPlaying()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressed = cellAt(event.getX(), event.getY());
                invalidate();
                return true;
            // The tap goes to the cell under the lifted finger, which may differ from the
            // highlighted one, and it is dropped when the finger leaves the view.
            case MotionEvent.ACTION_UP:
                int cell = cellAt(event.getX(), event.getY());
                pressed = -1;
                invalidate();
                if (cell >= 0) game.tap(cell);
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressed = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
