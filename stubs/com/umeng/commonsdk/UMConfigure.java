// Stand-in for Umeng's common SDK (closed, not served): init only records the app key and channel;
// no Umeng id exists without the SDK.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.d("UMConfigure", "init " + appkey + " channel " + channel);
    }

    public static String getUMIDString(Context context) {
        return null;
    }
}
