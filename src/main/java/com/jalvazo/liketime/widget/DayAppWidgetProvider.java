package com.jalvazo.liketime.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.jalvazo.liketime.service.DayAppWidgetService;

/**
 * The time widget: today's recorded time by type. WidgetUpdateHelper redraws it through
 * DayAppWidgetService after records or types change.
 */
public class DayAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DayAppWidgetService.updateWidgets(context, appWidgetManager, appWidgetIds);
    }
}
