package com.jalvazo.liketime.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 启动页面和服务的 Intent 工具。
 */
public class IntentUtil {

    public static void startActivity(Context context, Class<?> activity, Bundle data) {
        start(context, new Intent(context, activity), data);
    }

    /**
     * Opens whatever handles the url (a link or an app scheme).
     */
    public static void startActivity(Context context, String url, Bundle data) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)), data);
        } catch (ActivityNotFoundException e) {
            // no installed app handles this url
        }
    }

    /**
     * An explicit-package intent for one of this app's services, as Android 5+ requires.
     */
    public static Intent getServieIntent(String action, Context context) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        return intent;
    }

    private static void start(Context context, Intent intent, Bundle data) {
        if (data != null) {
            intent.putExtras(data);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
