/*
 * Parses and formats yyyy-MM-dd dates and computes years, months, week numbers and the first and
 * last days of weeks and months. Every calendar calculation goes through calendar(), which makes
 * Monday the first day and requires seven days in week one. Because of this, week numbers, week
 * starts and week ends all agree with each other.
 */
package com.jalvazo.liketime.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 统计用的周、月日期计算。周从周一开始，一年的第一周是第一个完整的周；月份从 0 开始。
 */
public class HabitDateHelper {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public static Date string2Date(String date, String format) {
        try {
            // A new SimpleDateFormat is made per call, using the default locale and time zone.
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            // An unparseable string yields the current time instead of an exception.
            return new Date();
        }
    }

    public static Date stringToDate(String date) {
        return string2Date(date, DATE_FORMAT);
    }

    public static String converToString(Date date) {
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonthOfYear(Date date) {
        return calendar(date).get(Calendar.MONTH);
    }

    public static int getWeekOfYear(Date date) {
        return calendar(date).get(Calendar.WEEK_OF_YEAR);
    }

    public static int getMaxWeekNumOfYear(int year) {
        Calendar c = calendar(new Date());
        // With seven minimal days, the next year's week 1 begins on its first Monday, so December
        // 31 always lands in this year's last week, 52 or 53.
        c.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * A day in week {@code week} of {@code year}.
     */
    public static Date getDateByWeek(int year, int week) {
        // Starting from now keeps the current time of day; DAY_OF_WEEK is set last, so the date is
        // resolved from year, week and weekday together.
        Calendar c = calendar(new Date());
        c.set(Calendar.YEAR, year);
        c.set(Calendar.WEEK_OF_YEAR, week);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c.getTime();
    }

    public static Date getFirstDayOfWeek(Date date) {
        Calendar c = calendar(date);
        // Weeks start on Monday here, so a Sunday moves back six days rather than forward one; the
        // time of day is kept.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return c.getTime();
    }

    public static Date getEndDayOfWeek(Date date) {
        Calendar c = calendar(getFirstDayOfWeek(date));
        // Adding to DAY_OF_MONTH rolls into the next month or year: Monday 28 December plus 6 is 3
        // January.
        c.add(Calendar.DAY_OF_MONTH, 6);
        return c.getTime();
    }

    public static Date getFirstDayOfMonth(int year, int month) {
        Calendar c = calendar(new Date());
        // Only year, month and day are set, so the time of day is that of the call.
        c.set(year, month, 1);
        return c.getTime();
    }

    public static Date getEndDayOfMonth(int year, int month) {
        Calendar c = calendar(getFirstDayOfMonth(year, month));
        // getActualMaximum gives the month's real length, e.g. 29 for month 1 in a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.setMinimalDaysInFirstWeek(7);
        c.setTime(date);
        return c;
    }
}
