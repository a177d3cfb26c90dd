/*
 * Draws its image clipped to the largest circle that fits the view, centred in it, by clipping the
 * canvas around the normal ImageView drawing.
 */
package com.eldalin.base.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {

    private Paint paint = null;
    private Path path = null;
    private PaintFlagsDrawFilter pfdf = null;

    public RoundImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // The background is drawn outside onDraw and so is not clipped; making it transparent
        // keeps the corners outside the circle see-through.
        setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();

        // The path is created once and rebuilt from the current size on every draw.
        if (path == null) {
            path = new Path();
        }
        path.reset();
        // The radius is half the shorter side: a 200×100 view gets its centre at (100, 50) and a
        // radius of 50, so the circle touches the top and bottom edges only.
        path.addCircle(w / 2.0f, h / 2.0f, Math.min(w / 2.0f, h / 2.0f),
                Path.Direction.CCW);
        path.close();

        // Restoring to this saved count undoes both the clip and the draw filter, so later drawing
        // on the same canvas is not confined to the circle.
        int saved = canvas.save();

        // The filter adds anti-aliasing and bitmap filtering to every paint drawn until the
        // restore, including the image drawn by super.onDraw.
        canvas.setDrawFilter(pfdf);
        canvas.clipPath(path, Region.Op.INTERSECT);

        super.onDraw(canvas);

        canvas.restoreToCount(saved);

    }

}
