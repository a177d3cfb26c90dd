/*
 * Wraps the system Vibrator behind a static on/off switch: both vibrate methods do nothing while
 * it is off, and each keeps the service it fetched so vibrateStop can cancel it.
 */
package com.eldalin.base.utils;

import android.content.Context;
import android.os.Vibrator;

public class RxVibrateTool {
    private static Vibrator vibrator;
    private static Boolean isVibrator = true;

    /**
     * 震动一次
     */

    public static void vibrateOnce(Context mContext, int milliseconds) {
        if (!isVibrator) {
            return;
        }
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    /**
     * 按指定模式震动
     */

    public static void vibrateComplicated(Context mContext, long[] pattern, int repeat) {
        if (!isVibrator) {
            return;
        }
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern, repeat);
    }

    /**
     * 停止震动
     */

    public static void vibrateStop() {
        // vibrator stays null until a vibrate call runs with the switch on, so stopping earlier
        // does nothing.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * 是否开启震动
     */
    public static void isVibrate(boolean isVibrator2) {
        // Turning the switch off does not cancel a vibration already running.
        isVibrator = isVibrator2;
    }


}
