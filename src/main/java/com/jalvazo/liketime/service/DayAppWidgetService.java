/*
 * Reads today's minute totals per record type, writes them as one line per type into a single
 * RemoteViews and pushes that to each given widget id. onStartCommand runs updateWidgets for all
 * widgets of DayAppWidgetProvider, then stops the service straight away. updateWidgets is public
 * and static, so code holding an AppWidgetManager and ids can run it without the service.
 */
package com.jalvazo.liketime.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.widget.DayAppWidgetProvider;

import java.util.Calendar;
import java.util.List;

/**
 * Short-lived service that redraws the time widgets with today's totals by type, then stops itself.
 * WidgetUpdateHelper starts it with ACTION_UPDATE.
 */
public class DayAppWidgetService extends Service {
    /**
     * onStartCommand never checks the intent's action, so any start of the service redraws the
     * widgets.
     */
    public static final String ACTION_UPDATE = "com.linsen.itime.ACTION_UPDATE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        updateWidgets(this, appWidgetManager,
                appWidgetManager.getAppWidgetIds(new ComponentName(this, DayAppWidgetProvider.class)));
        // The update runs to completion inside onStartCommand, so the service can stop as soon as
        // it returns.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 gives months 1 to 12.
        List<RecordAccumulate> accumulates = DBManager.getInstance().getDayAccumulation(
                today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        StringBuilder content = new StringBuilder();
        int total = 0;
        for (RecordAccumulate accumulate : accumulates) {
            RecordType recordType = DBManager.getInstance().findRecordTypeById(accumulate.getTypeId());
            // Accumulations whose type can't be found are skipped entirely. Their minutes stay out
            // of the title total, so the total only sums the listed lines.
            if (recordType == null) continue;
            total += accumulate.getTotalMinites();
            content.append(recordType.getTypeName()).append(' ')
                    .append(StringUtils.getHourMiniteString(accumulate.getTotalMinites())).append('\n');
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_day);
        // When every listed total is 0 minutes, or nothing is listed, the title shows the
        // no-records text instead of a zero duration.
        remoteViews.setTextViewText(R.id.tv_title, total > 0 ? "今日 " + StringUtils.getHourMiniteString(total) : "今日还没有记录");
        // trim drops the newline appended after the last line.
        remoteViews.setTextViewText(R.id.tv_content, content.toString().trim());
        // Every widget gets the same RemoteViews, so all of them show identical content. An empty
        // id array changes nothing.
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }
}
