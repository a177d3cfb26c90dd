/*
 * Asks for a widget refresh by starting the update service, but only when AppUtils reports the app
 * is not running in the background; any exception is caught and ignored.
 */
package com.jalvazo.liketime.widget;

import android.content.Context;

import com.jalvazo.liketime.utils.AppUtils;
import com.jalvazo.liketime.utils.IntentUtil;

public class WidgetUpdateHelper {
    public static void updateWidget(Context mContext){

        try
        {
            if(!AppUtils.isAppRunningBackground(mContext)){
                mContext.startService(IntentUtil.getServieIntent("com.linsen.itime.ACTION_UPDATE",mContext));
            }
        }
        catch (Exception ex) { }

    }
}
