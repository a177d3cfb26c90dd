/*
 * Builds and pushes the home-screen widget view for a memo. updateAppWidget finds the memo for the
 * widget, picks a background bitmap and a dot bitmap, and passes them to setViewShow. setViewShow
 * fills one RemoteViews layout with the content, date and colours, then pushes it with a tap
 * intent that opens the memo. For a wallpaper memo with little text, Glide loads the image off the
 * main thread, and the widget is pushed from its callbacks. jumpToSetWidget shows the tip state of
 * the same layout, and a tap on it opens the configure screen for that widget id.
 */
package com.jalvazo.liketime.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Memo;
import com.jalvazo.liketime.domain.MemoWidget;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.ui.note.MemoActivity;
import com.jalvazo.liketime.ui.note.MemoWidgetConfigure;
import com.jalvazo.liketime.utils.DateHelper;

public class WidgetHelper {

    private static final String TAG = "WidgetHelper";

    private static final int REQUEST_CODE = 1;

    public static void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager,
                                       final MemoWidget memoWidget) {

        final PreferenceManager preferenceManager = new PreferenceManager(context);
        // If no memo matches, nothing is pushed and the widget keeps whatever view it last had.
        final Memo findMemoById = DBManager.getInstance().findMemoById(memoWidget.memoId);
        if (findMemoById != null) {
            // A wallpaper with little or no text: load the wallpaper image as the widget background
            if (!TextUtils.isEmpty(findMemoById.getMWallId()) && (TextUtils.isEmpty(findMemoById.getMContent()) || Html.fromHtml(findMemoById.getMContent()).length() < 2)) {

                // submit() loads in the background, so setViewShow runs later from a listener
                // callback. A failed load falls back to a white background with dark text.
                // Returning false leaves Glide's own handling in place.
                Glide.with(context).asBitmap().listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        setViewShow(context, false, getBitmap(Color.WHITE), getBitmap(Color.WHITE), appWidgetManager, findMemoById, memoWidget);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        setViewShow(context, true, resource, getBitmap(Color.WHITE), appWidgetManager, findMemoById, memoWidget);
                        return false;
                    }
                }).load(findMemoById.getMWallId()).submit();
            } else {

                // No colour attribute means a plain white card with grey text and a white dot.
                if (TextUtils.isEmpty(findMemoById.getMAttributes())) {
                    setViewShow(context, false, getBitmap(Color.WHITE), getBitmap(Color.WHITE), appWidgetManager, findMemoById
                            , memoWidget);
                } else {
                    // In view type 0 the memo colour fills the whole background behind white text.
                    // In any other type the background stays white and the colour appears only in
                    // the dot. parseColor accepts forms like "#RRGGBB" and throws
                    // IllegalArgumentException for anything else.
                    if (preferenceManager.getMemoViewType() == 0) {
                        setViewShow(context, true, getBitmap(Color.parseColor(findMemoById.getMAttributes())), getBitmap(Color.WHITE), appWidgetManager, findMemoById, memoWidget);

                    } else {
                        setViewShow(context, false, getBitmap(Color.WHITE), getBitmap(Color.parseColor(findMemoById.getMAttributes())), appWidgetManager, findMemoById, memoWidget);

                    }
                }
            }
        }
    }

    /**
     * Returns a single-pixel bitmap of the colour, which the widget uses as a solid background or
     * dot image.
     */
    public static Bitmap getBitmap(int color) {
        int[] colors = {color};
        Bitmap bitmap = Bitmap
                .createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    /**
     * isClearBg selects the light-on-colour style: white text, tv_date2 shown, dot hidden.
     * Otherwise it selects the dark-on-white style: grey text, tv_date and dot shown. Both
     * branches parse the created time as a decimal long, and a non-numeric value throws
     * NumberFormatException.
     */
    public static void setViewShow(Context context, boolean isClearBg, Bitmap background, Bitmap mAttrColorCircle, AppWidgetManager appWidgetManager, Memo memo, MemoWidget memoWidget) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider2x);
        remoteViews.setViewVisibility(R.id.tv_tip, View.INVISIBLE);
        remoteViews.setViewVisibility(R.id.ll_show, View.VISIBLE);
        remoteViews.setTextViewText(R.id.tv_content, Html.fromHtml(memo.getMContent()));
        if (isClearBg) {
            remoteViews.setTextColor(R.id.tv_content, Color.WHITE);
            remoteViews.setViewVisibility(R.id.tv_date, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_date2, View.VISIBLE);
            remoteViews.setTextColor(R.id.tv_date2, Color.WHITE);
            remoteViews.setViewVisibility(R.id.view_dot, View.GONE);
            remoteViews.setTextViewText(R.id.tv_date2, DateHelper.getMemoDate(context, Long.parseLong(memo.getMCreatedTime())));

        } else {
            remoteViews.setTextColor(R.id.tv_content, 0xff666666);
            remoteViews.setTextColor(R.id.tv_date, 0xffb1b1b1);
            remoteViews.setViewVisibility(R.id.tv_date2, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_date, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.view_dot, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tv_date, DateHelper.getMemoDate(context, Long.parseLong(memo.getMCreatedTime())));
        }
        // Both bitmaps are set in every mode. In the clear style the dot view is GONE, so its
        // bitmap is not seen.
        remoteViews.setImageViewBitmap(R.id.iv_bg, background);
        remoteViews.setImageViewBitmap(R.id.view_dot, mAttrColorCircle);
        Intent intent = new Intent(context, MemoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("memo", memo.id);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, memoWidget.widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fl_container, pendingIntent);
        appWidgetManager.updateAppWidget(memoWidget.widgetId, remoteViews);
    }

    /**
     * Hides the memo content and shows the tip. A tap then opens MemoWidgetConfigure, carrying the
     * widget id as EXTRA_APPWIDGET_ID so it knows which widget to bind.
     */
    public static void jumpToSetWidget(Context context, int appWidgetId, AppWidgetManager appWidgetManager, int layoutId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.appwidget_provider2x);
        Intent intent = new Intent(context, MemoWidgetConfigure.class);
        remoteViews.setViewVisibility(R.id.tv_tip, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.ll_show, View.INVISIBLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtras(bundle);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.fl_container, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
