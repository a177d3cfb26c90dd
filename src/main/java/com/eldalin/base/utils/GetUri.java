/*
 * Builds and launches ACTION_VIEW intents: start opens any URL from any Context, getIntent points
 * at an app's market details page, and judge checks whether any activity can handle an intent, so
 * a caller can test getIntent's result before starting it.
 */
package com.eldalin.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GetUri {

    public static void start(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets a non-Activity context, such as an Application, start the activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * 获得一个打开应用市场详情页的Intent
     *
     * @param packageName 应用包名
     */
    //应用所在市场地址  market://details?id=com.sina.news
    public static Intent getIntent(Context context, String packageName) {
        String value = "market://details?id=" + packageName;
        Uri uri = Uri.parse(value);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }
    //判断是否没有可处理该Intent的应用（如应用市场不存在）

    /**
     * @return 没有可处理该Intent的Activity时返回true
     */
    public static boolean judge(Context context, Intent intent) {
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfos != null && resolveInfos.size() > 0) {
            return false;
        }
        return true;
    }
}
