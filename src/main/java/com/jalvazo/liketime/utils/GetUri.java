package com.jalvazo.liketime.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class GetUri {

    public static Intent getIntent(Context context, String pkg){
        String uriStr = "market://details?id=" + pkg;
        Uri uri = Uri.parse(uriStr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }

    public static boolean judge(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        // Returns true when no activity can handle the intent, so true means the intent cannot be
        // started.
        if ((resolveInfos == null) || (resolveInfos.size() <= 0)) {
            return true;
        }
        return false;
    }

    public static void start(Context context, String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // FLAG_ACTIVITY_NEW_TASK lets the context be a non-Activity; if no activity handles the
        // URL, startActivity throws ActivityNotFoundException.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
