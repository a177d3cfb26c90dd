/*
 * Posts runnables to the main thread's queue through one static Handler bound to the main Looper,
 * so any thread can use it.
 */
package com.jalvazo.liketime.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程 Handler。带 token 投递的任务可以用 remove(token) 一起取消。
 */
public class UiHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed(Runnable runnable, Object token, long delayMillis) {
        // The token-taking post is postAtTime, so the delay is added to uptimeMillis, the clock
        // Handler schedules by.
        HANDLER.postAtTime(runnable, token, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void remove(Object token) {
        // A null token removes every pending callback and message on this handler.
        HANDLER.removeCallbacksAndMessages(token);
    }
}
