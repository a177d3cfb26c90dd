// Stand-in for Baidu Map's MyLocationConfiguration (closed SDK, not served): how the my-location
// layer is drawn. The marker is copied, so the caller may recycle its own.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class MyLocationConfiguration {
    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        Bitmap b = customMarker == null ? null : customMarker.bitmap;
        this.customMarker = new BitmapDescriptor(b == null || b.isRecycled() ? null : b.copy(Bitmap.Config.ARGB_8888, false));
    }

    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
