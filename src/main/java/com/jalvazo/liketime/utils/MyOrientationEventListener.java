/*
 * Turns the sensor's device angle into a requested screen orientation for the given activity. Only
 * angles within ten degrees of 0, 90 or 270 switch orientation. Angles in between keep whatever
 * was last requested.
 */
package com.jalvazo.liketime.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * 按手机的实际方向切换页面的横竖屏（翻页时钟用）。
 */
public class MyOrientationEventListener extends OrientationEventListener {

    private final Activity activity;

    public MyOrientationEventListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN is reported when the device lies flat, where no direction can be
        // told.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // 90 maps to reverse landscape and 270 to landscape; e.g. 95 gives reverse landscape,
        // while 120 changes nothing.
        if (orientation > 350 || orientation < 10) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation > 80 && orientation < 100) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation > 260 && orientation < 280) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
