/*
 * Keeps a timer's state in PreferenceManager and helps the timer screens work with it. Each run's
 * start and end timestamps are stored as JSON lists. timingTime holds the start of the current run
 * in milliseconds, or 0 while paused. timedTime holds the seconds from earlier runs. Status 2
 * means paused and 0 means running. pauseTiming and resumeTiming update these values together and
 * post EventTimingStauts. The bind helpers attach the play/pause, music and cancel buttons.
 */
package com.jalvazo.liketime.ui.time;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.core.utils.StringUtil;
import com.jalvazo.liketime.data.TimingEndDate;
import com.jalvazo.liketime.data.TimingStartDate;
import com.jalvazo.liketime.event.time.EventTimingMusic;
import com.jalvazo.liketime.event.time.EventTimingStauts;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.TimingUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;

public class TimingHelper {

    /**
     * 添加计时开始时间
     * @param pm
     */
    public static void addTimingStartDate(PreferenceManager pm) {
        // With no stored record, a new one is created whose startDate and single list entry are
        // both now. Otherwise, only the list grows, and startDate keeps the first start.
        String curTime = StringUtil.converToString(new Date());
        String timingStartDate = pm.getTimingStartDate();
        if (TextUtils.isEmpty(timingStartDate)) {
            TimingStartDate timingStartDate1 = new TimingStartDate();
            timingStartDate1.startDate = curTime;
            timingStartDate1.startDates = new ArrayList<String>();
            timingStartDate1.startDates.add(curTime);
            pm.setTimingStartDate(JSONObject.toJSONString(timingStartDate1));
            return;
        }

        TimingStartDate timingStartDate1 = JSONObject.parseObject(timingStartDate ,TimingStartDate.class);
        timingStartDate1.startDates.add(curTime);
        pm.setTimingStartDate(JSONObject.toJSONString(timingStartDate1));
    }

    /**
     * 添加计时开始时间
     * @param preferenceManager
     * @param curTime
     */
    public static void addTimingStartDate(PreferenceManager preferenceManager, Calendar curTime) {
        // Same as the Date overload, but it stamps the given time instead of now.
        String curTimeStr = StringUtil.converToString(curTime.getTime());
        String timingStartDate = preferenceManager.getTimingStartDate();
        if (TextUtils.isEmpty(timingStartDate)) {
            TimingStartDate timingStartDate1 = new TimingStartDate();
            timingStartDate1.startDate = curTimeStr;
            timingStartDate1.startDates = new ArrayList<String>();
            timingStartDate1.startDates.add(curTimeStr);
            preferenceManager.setTimingStartDate(JSON.toJSONString(timingStartDate1));
            return;
        }

        TimingStartDate timingStartDate1 = JSON.parseObject(timingStartDate ,TimingStartDate.class);
        timingStartDate1.startDates.add(curTimeStr);
        preferenceManager.setTimingStartDate(JSON.toJSONString(timingStartDate1));
        return;
    }

    /**
     * 添加计时结束时间
     * @param pm
     */
    public static void addTimingEndDate(PreferenceManager pm) {
        String timingStartDate = pm.getTimingStartDate();
        // Without any start record there is nothing to close, so no end is written.
        if (TextUtils.isEmpty(timingStartDate)) return;
        TimingStartDate timingStartDate1 = JSON.parseObject(timingStartDate ,TimingStartDate.class);
        int startDateSize = timingStartDate1.startDates.size();

        String curTime = StringUtil.converToString(new Date());
        String timingEndDate = pm.getTimingEndDate();
        // The first end creates the record without checking counts.
        if (TextUtils.isEmpty(timingEndDate)) {
            TimingEndDate timingEndDate1 = new TimingEndDate();
            timingEndDate1.endDate = curTime;
            timingEndDate1.endDates = new ArrayList<String>();
            timingEndDate1.endDates.add(curTime);
            pm.setTimingEndDate(JSON.toJSONString(timingEndDate1));
            return;
        }

        TimingEndDate timingEndDate1 = JSON.parseObject(timingEndDate ,TimingEndDate.class);
        int endDateSize = timingEndDate1.endDates.size();
        // An end is appended only while starts outnumber ends, which keeps the two lists paired.
        // With 3 starts and 2 ends it appends; with 2 and 2 it does nothing. endDate always holds
        // the latest end.
        if (startDateSize > endDateSize) {
            timingEndDate1.endDate = curTime;
            timingEndDate1.endDates.add(curTime);
            pm.setTimingEndDate(JSON.toJSONString(timingEndDate1));
        }
    }

    /**取得倒计时时间*/
    public static long getCountDownTime(Context context) {
        PreferenceManager pm = new PreferenceManager(context);
        int timingType = pm.getTimingType();
        int tomatoCurrentStatus ;
        int tomatoCurrentSession ;
        int tomatoWorkSettionsUntilBigBreak;
        long ret = 0;

        // Tomato mode returns seconds: status 0 is a work session and status 1 a break. A
        // 25-minute work session gives 1500.
        if(timingType==2){
            tomatoCurrentStatus = pm.getTomatoCurrentStatus();
            tomatoCurrentSession = pm.getTomatoCurrentSession();
            tomatoWorkSettionsUntilBigBreak = pm.getTomatoWorkSettionsUntilBigBreak();
            if(tomatoCurrentStatus==0){
                ret = pm.getTomatoWorkSessionDuration()*60;
            }
            if(tomatoCurrentStatus==1){
                // The break is the big one when the current session number equals the sessions set
                // before a big break; otherwise it is the small one.
                if(tomatoCurrentSession==tomatoWorkSettionsUntilBigBreak){
                    ret = pm.getTomatoBigBreakDuration()*60;
                }else{
                    ret = pm.getTomatoSmallBreakDuration()*60;
                }
            }

        }
        if(timingType ==1){
            // Count-down mode returns the stored value unchanged.
            ret = pm.getTimingCountDownTime();
        }

        // Any other type, or a tomato status other than 0 or 1, gives 0.
        return ret;
    }

    /** Seconds timed so far: the runs before the last pause plus the current run. */
    public static long getTimedTime(PreferenceManager pm) {
        // While paused, or with no run start, only the stored total counts. Otherwise the current
        // run is added, truncated to whole seconds: a run started 90,500 ms ago plus 60 stored
        // seconds gives 150.
        if (pm.getTimingStatus() == 2 || pm.getTimingTime() == 0L) return pm.getTimedTime();
        return (Calendar.getInstance().getTimeInMillis() - pm.getTimingTime()) / 1000 + pm.getTimedTime();
    }

    /** Pauses the running timer: keeps the seconds timed and stamps the end of the run. */
    public static void pauseTiming(PreferenceManager pm) {
        // Must come before timingTime is cleared, because getTimedTime needs the run start to add
        // the current run.
        pm.setTimedTime(getTimedTime(pm));
        pm.setTimingTime(0);
        pm.setTimingStatus(2);
        addTimingEndDate(pm);
        EventBus.getDefault().post(new EventTimingStauts());
    }

    /** Resumes the paused timer: a new run starts now. */
    public static void resumeTiming(PreferenceManager pm) {
        // timedTime is left as it is, so the new run adds to the seconds already timed.
        pm.setTimingTime(Calendar.getInstance().getTimeInMillis());
        pm.setTimingStatus(0);
        addTimingStartDate(pm);
        EventBus.getDefault().post(new EventTimingStauts());
    }

    /** Start button of a timer screen: a tap pauses the running timer or resumes the paused one. */
    public static void bindStart(ImageView ivStart, PreferenceManager pm, Runnable startService) {
        // startService runs only on resume; pausing leaves it alone.
        ivStart.setOnClickListener(v -> {
            if (pm.getTimingStatus() == 2) {
                resumeTiming(pm);
                startService.run();
            } else {
                pauseTiming(pm);
            }
            // Refreshes the icon from the status just written.
            showStart(ivStart, pm);
        });
    }

    /** The start button shows play while paused and pause while running. */
    public static void showStart(ImageView ivStart, PreferenceManager pm) {
        ivStart.setImageResource(pm.getTimingStatus() == 2 ? R.drawable.icon_play : R.drawable.icon_pause);
    }

    /** Music button of a timer screen: shows the setting and turns it over on a tap. */
    public static void bindMusic(ImageView ivMusic, PreferenceManager pm) {
        // Calling itself after the toggle updates the icon and replaces this listener with an
        // identical one.
        ivMusic.setImageResource(pm.getTimingMusic() ? R.drawable.icon_music_on : R.drawable.icon_music_off);
        ivMusic.setOnClickListener(v -> {
            pm.setTimingMusic(!pm.getTimingMusic());
            bindMusic(ivMusic, pm);
            EventBus.getDefault().post(new EventTimingMusic());
        });
    }

    /** Cancel button of a timer screen: asks, then drops the running timing unsaved and closes. */
    public static void bindCancel(View ivCancel, Activity activity, PreferenceManager pm) {
        // Nothing is cleared until the dialog is confirmed.
        ivCancel.setOnClickListener(v -> new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR())
                .title(null, "放弃计时")
                .message(null, "本次计时不会保存，确定放弃吗？", null)
                .positiveButton(null, "确定", dialog -> {
                    TimingUtils.stopTiming(pm);
                    activity.finish();
                    // The callback is a Kotlin function type, so it must return Unit.INSTANCE.
                    return Unit.INSTANCE;
                })
                .negativeButton(null, "取消", null)
                .show());
    }
}
