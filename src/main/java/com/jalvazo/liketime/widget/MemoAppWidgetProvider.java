/*
 * Keeps each placed memo widget in step with its stored MemoWidget row. onUpdate draws bound
 * widgets through WidgetHelper.updateAppWidget and gives unbound ones the set-up layout. onDeleted
 * removes the rows of widgets taken off the home screen. Both find rows by widget id through
 * findMemoWidget.
 */
package com.jalvazo.liketime.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.MemoWidget;

/**
 * The memo home-screen widget: shows the memo bound to it in MemoWidgetConfigure, or a tip that
 * opens MemoWidgetConfigure while none is bound.
 */
public class MemoAppWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            MemoWidget memoWidget = findMemoWidget(appWidgetId);
            if (memoWidget != null) {
                WidgetHelper.updateAppWidget(context, appWidgetManager, memoWidget);
            } else {
                WidgetHelper.jumpToSetWidget(context, appWidgetId, appWidgetManager, R.layout.appwidget_provider2x);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            MemoWidget memoWidget = findMemoWidget(appWidgetId);
            if (memoWidget != null) {
                DBManager.getInstance().getDaoSession().getMemoWidgetDao().delete(memoWidget);
            }
        }
    }

    /**
     * Scans every stored row and returns the first whose widgetId matches, or null when none does.
     */
    private static MemoWidget findMemoWidget(int appWidgetId) {
        for (MemoWidget memoWidget : DBManager.getInstance().getAllMemoWidget()) {
            if (memoWidget.widgetId == appWidgetId) {
                return memoWidget;
            }
        }
        return null;
    }
}
