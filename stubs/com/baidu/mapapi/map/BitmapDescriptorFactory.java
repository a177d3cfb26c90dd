// Stand-in for Baidu Map's BitmapDescriptorFactory (closed SDK, not served): decodes a marker
// image from the app's resources (with the context of the last MapView made).
package com.baidu.mapapi.map;

import android.graphics.BitmapFactory;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(MapView.appContext == null ? null
                : BitmapFactory.decodeResource(MapView.appContext.getResources(), resId));
    }
}
