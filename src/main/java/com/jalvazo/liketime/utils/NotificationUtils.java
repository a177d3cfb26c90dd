/*
 * Builds ongoing notifications on a single channel that the constructor registers at low
 * importance on Android 8 and later. getNotification sets the icon, title and text.
 * getNotificationProgress adds a progress bar and a tap action on top of that builder. Callers
 * build the notification and post it themselves through getManager.
 */
package com.jalvazo.liketime.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalvazo.liketime.R;

/**
 * 前台服务（计时、上传、备份）的通知，都发在同一个低打扰的渠道里。
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "liketime";

    private final Context context;
    private final NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating an existing channel again does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "计时与备份", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public NotificationManager getManager() {
        return manager;
    }

    public NotificationCompat.Builder getNotification(String title, String content) {
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setOngoing(true);
    }

    public NotificationCompat.Builder getNotificationProgress(String title, String content, int progress,
                                                              PendingIntent intent) {
        return getNotification(title, content)
                .setProgress(100, progress, false)
                .setContentIntent(intent);
    }
}
