// Stand-in for Baidu Map's MapView (closed SDK, not served; no map tiles): its one child draws a
// plain background, the my-location marker (or a dot) and the last position as text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    static Context appContext;

    private final BaiduMap map = new BaiduMap(this);
    private final View surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, unlike Baidu's MapView, which shows or hides its scale control here and
     * its zoom buttons in the next method.
     */
    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }

    /**
     * The lifecycle calls are empty in this stub, whereas Baidu's MapView pauses, resumes and
     * releases its map rendering in them.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void refresh() {
        surface.invalidate();
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Surface(Context context) {
            super(context);
            paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFE8F0E0);
            MyLocationData data = map.getMyLocationData();
            MapStatus status = map.getMapStatus();
            LatLng last = data != null ? new LatLng(data.latitude, data.longitude)
                    : status != null ? status.target : null;
            if (last == null) {
                return;
            }
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            MyLocationConfiguration config = map.getMyLocationConfiguration();
            Bitmap marker = config == null ? null : config.customMarker.bitmap;
            if (map.isMyLocationEnabled() && marker != null && !marker.isRecycled()) {
                canvas.drawBitmap(marker, cx - marker.getWidth() / 2f, cy - marker.getHeight(), null);
            } else {
                paint.setColor(0xFF1E88E5);
                canvas.drawCircle(cx, cy, 8 * getResources().getDisplayMetrics().density, paint);
            }
            paint.setColor(Color.DKGRAY);
            float textWidth = paint.measureText(last.toString());
            canvas.drawText(last.toString(), cx - textWidth / 2f, cy + paint.getTextSize() * 2, paint);
        }
    }
}
