/*
 * Refreshes home-screen memo widgets: onStartCommand reads an optional memo id, loads the matching
 * widget records from DBManager, redraws each one through WidgetHelper, then stops the service.
 */
package com.jalvazo.liketime.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.IBinder;

import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.MemoWidget;
import com.jalvazo.liketime.widget.WidgetHelper;

import java.util.List;

public class MemoAppWidgetService extends Service {
    public static final String ACTION_UPDATE = "com.linsen.memo.ACTION_UPDATE";
    public static final String TAG = "DayAppWidgetService";

    private List<MemoWidget> memoWidgets;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // -1 is the no-id value; without a memoId extra every stored widget record is refreshed
        // instead of only those for one memo.
        long memoId = intent.getLongExtra("memoId",-1);
        if(memoId != -1){
            memoWidgets = DBManager.getInstance().getMemoWidget(memoId);
        }else{
            memoWidgets = DBManager.getInstance().getAllMemoWidget();
        }
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(this);
        for(int i = 0 ; i< memoWidgets.size();i++){
            WidgetHelper.updateAppWidget(getApplication(), mAppWidgetManager, memoWidgets.get(i));
        }
        // All redraws finish synchronously in the loop above, so the service can stop itself right
        // away.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
