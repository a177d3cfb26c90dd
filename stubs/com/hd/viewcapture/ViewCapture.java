// Stand-in for ViewCapture's entry point: starts a capture of a view.
package com.hd.viewcapture;

import android.view.View;

public class ViewCapture {
    public static CaptureManager with(View view) {
        return new CaptureManager(view);
    }
}
