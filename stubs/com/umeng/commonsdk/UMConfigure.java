// Stand-in for Umeng's common SDK (closed, not served): no Umeng id exists without the SDK.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static String getUMIDString(Context context) {
        return null;
    }
}
