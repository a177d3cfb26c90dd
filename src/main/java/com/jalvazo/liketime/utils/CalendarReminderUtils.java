package com.jalvazo.liketime.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvazo.liketime.core.utils.StringUtil;
import com.jalvazo.liketime.domain.MemoTodo;
import com.jalvazo.liketime.domain.MemoTodo2;
import com.jalvazo.liketime.domain.Reminder;
import com.jalvazo.liketime.domain.RepeatRule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 待办提醒写入系统日历：事件以提醒的标题识别，提前 priDay 天提醒，重复规则转成 RRULE。
 * Without calendar permission the calls do nothing.
 */
public class CalendarReminderUtils {

    /**
     * Used as the calendar name, account name and owner, and in the delete filter, so deletes only
     * reach events in the calendar created here.
     */
    private static final String ACCOUNT_NAME = "liketime";
    /**
     * Index 0 is Monday, matching the weekday indexes held in weekCheckList.
     */
    private static final String[] DAYS = {"MO", "TU", "WE", "TH", "FR", "SA", "SU"};

    public static void addCalendarEvent(Context context, String title, String description, long startTime,
                                        int priDay, String rrule) {
        try {
            // -1 when the calendar can be neither found nor created; the event is then dropped.
            long calendarId = calendarId(context);
            if (calendarId < 0) {
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, startTime);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // A one-off event takes DTEND, while a recurring event must use DURATION with its
            // RRULE, as the calendar provider requires.
            if (TextUtils.isEmpty(rrule)) {
                event.put(CalendarContract.Events.DTEND, startTime + 60 * 60 * 1000);
            } else {
                event.put(CalendarContract.Events.DURATION, "PT1H");
                event.put(CalendarContract.Events.RRULE, rrule);
            }
            // Null when the provider did not insert the event; no alert is added then.
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return;
            }
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            // Alert offset in minutes: priDay 0 alerts at the start time, and priDay 2 gives 2880
            // minutes before it.
            reminder.put(CalendarContract.Reminders.MINUTES, priDay * 24 * 60);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void deleteCalendarEvent(Context context, String title) {
        try {
            // Matches on title within this account, so every event with an equal title is deleted.
            context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.ACCOUNT_NAME + "=? AND "
                            + CalendarContract.Events.ACCOUNT_TYPE + "=?",
                    new String[]{title, ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL});
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static long getStartTime(MemoTodo todo, Reminder reminder) {
        return startTime(todo.startDate, todo.areaStartTime);
    }

    /**
     * Same start time as getStartTime, read from the MemoTodo2 fields startDate and areaStartTime.
     */
    public static long getStartTime2(MemoTodo2 todo, Reminder reminder) {
        return startTime(todo.startDate, todo.areaStartTime);
    }

    /**
     * The todo's start day at its area start time (HH:mm) when it has one, else at its start time.
     */
    private static long startTime(String startDate, String areaStartTime) {
        Calendar calendar = Calendar.getInstance();
        // An empty startDate keeps today's date and the current time.
        if (!TextUtils.isEmpty(startDate)) {
            calendar.setTime(StringUtil.stringToDate(startDate));
        }
        // An HH:mm value replaces the time of day and zeroes the seconds, so a start date plus
        // "8:30" gives 08:30:00 on that day. A value without a colon keeps the time as parsed.
        if (!TextUtils.isEmpty(areaStartTime) && areaStartTime.contains(":")) {
            String[] hm = areaStartTime.split(":");
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0].trim()));
            calendar.set(Calendar.MINUTE, Integer.parseInt(hm[1].trim()));
            calendar.set(Calendar.SECOND, 0);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * The RRULE for a todo's repeat rule (JSON of RepeatRule), or null when it does not repeat.
     */
    public static String getFreq(String repeatRule) {
        if (TextUtils.isEmpty(repeatRule)) {
            return null;
        }
        // A rule that parses to null gives no RRULE.
        RepeatRule rule = JSON.parseObject(repeatRule, RepeatRule.class);
        if (rule == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder("FREQ=");
        // Type 0 is daily, 1 is weekly, and any other value is monthly.
        sb.append(rule.type == 0 ? "DAILY" : rule.type == 1 ? "WEEKLY" : "MONTHLY");
        // num is zero-based: 0 repeats every period and 1 every second period.
        sb.append(";INTERVAL=").append(rule.num + 1);
        if (rule.type == 1 && rule.weekCheckList != null && !rule.weekCheckList.isEmpty()) {
            sb.append(";BYDAY=");
            for (int i = 0; i < rule.weekCheckList.size(); i++) {
                // weekCheckList holds 0 for Monday through 6 for Sunday, so [0, 4] gives
                // BYDAY=MO,FR.
                sb.append(i > 0 ? "," : "").append(DAYS[rule.weekCheckList.get(i)]);
            }
        } else if (rule.type == 2 && rule.monthCheckList != null && !rule.monthCheckList.isEmpty()) {
            sb.append(";BYMONTHDAY=");
            for (int i = 0; i < rule.monthCheckList.size(); i++) {
                int day = rule.monthCheckList.get(i);
                // Days are zero-based, and 31 becomes -1, which RRULE reads as the month's last
                // day; [0, 14, 31] gives BYMONTHDAY=1,15,-1.
                sb.append(i > 0 ? "," : "").append(day == 31 ? -1 : day + 1);
            }
        }
        // endDateType 1 ends on a date, written as UNTIL in yyyyMMdd; 2 ends after repeatTimes + 1
        // occurrences, so 4 gives COUNT=5; any other value has no end.
        if (rule.endDateType == 1 && !TextUtils.isEmpty(rule.endDate)) {
            sb.append(";UNTIL=").append(new SimpleDateFormat("yyyyMMdd").format(TodoUtils.getDate(rule.endDate)));
        } else if (rule.endDateType == 2) {
            sb.append(";COUNT=").append(rule.repeatTimes + 1);
        }
        return sb.toString();
    }

    /**
     * This app's own local calendar, created on first use; -1 when it cannot be had.
     */
    private static long calendarId(Context context) {
        // Takes the first calendar whose account name is this app's.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, CalendarContract.Calendars.ACCOUNT_NAME + "=?",
                new String[]{ACCOUNT_NAME}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Not found: creates a local calendar owned by this account and shown to the user.
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "待办提醒");
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider only lets a sync adapter insert calendars, so the URI carries
        // CALLER_IS_SYNCADAPTER together with the account name and type.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = context.getContentResolver().insert(uri, values);
        // -1 tells addCalendarEvent to give up.
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
