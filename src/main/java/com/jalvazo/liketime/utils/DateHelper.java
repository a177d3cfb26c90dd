/*
 * Converts between Date objects and strings in fixed patterns, moves a date forward to its next
 * monthly or yearly occurrence, renders dates in several Chinese-language forms, and formats
 * second counts as clock text. Several helpers build on each other: nowDate gets today's local
 * midnight by formatting the current time with converToString and parsing it back with
 * converToDate, and millisecondInterval(Date) measures against that midnight, not the current
 * instant. createNewDate gets the same midnight through makeDateString and converToDate. The two
 * static formatters are shared by every caller of this class.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateHelper {


    /**
     * Minute-precision display pattern used by getMemoDate, e.g. "2016/01/05 09:30".
     */
    private static final SimpleDateFormat sMemoShowDateFormat = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm");
    /**
     * getDateString parses its input with this pattern, so strings passed there must look like
     * "2016-01-05 09:30:00".
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static String[] dates = {"Jan", "Feb", "Mar", "Apr", "May", "June", "July", "Aug",
            "Sept", "Oct", "Nov", "Dec"};

    //把字符串转成date
    public static Date converToDate(String dateString) {
        Date date = null;
        // Only the date part is read, so the result is local midnight of that day;
        // SimpleDateFormat is lenient by default, so "2016-02-30" becomes 1 March.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            // Unparsable input falls back to the current moment, with its time of day, not
            // midnight.
            date = new Date();
        }

        return date;
    }

    public static Date converToDate(String dateString, String format) {
        Date date = null;
        // The pattern comes from the caller; an invalid pattern makes the constructor throw
        // IllegalArgumentException, which is not caught here.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);

        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            date = new Date();
        }

        return date;
    }

    public static String converToString(Date date) {
        // Time of day is dropped; the output is the local calendar date as "yyyy-MM-dd".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(date);

        return dateString;
    }

    public static String converToString(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String dateString = dateFormat.format(date);

        return dateString;
    }

    //创建一个新的日期
    public static Date createNewDate(Date date, int repeatIndex) {
        // The stored date is first cut to midnight. repeatIndex 0 returns it unchanged; 1 moves it
        // to the same day of the month in the current month, or the next month if that day has
        // passed; 2 moves it to the same month and day in the current year, or the next year. Any
        // other value acts like 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar newCalendar = Calendar.getInstance();
        // newCalendar holds today at local midnight, built by a string round-trip, so comparisons
        // below ignore the current time of day and a date falling today counts as not yet passed.
        newCalendar.setTime(DateHelper.converToDate(DateHelper.makeDateString(
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH) + 1,
                newCalendar.get(Calendar.DAY_OF_MONTH))));

        switch (repeatIndex) {
            case 0:
                break;
            case 1:
                // The day is saved and set to 1 before the year and month change, so a long day
                // cannot spill into the following month; e.g. day 31 moved into February would
                // otherwise roll into March.
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, newCalendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, newCalendar.get(Calendar.MONTH));
                // Clamp to the month's length: day 31 in a 30-day April becomes 30.
                calendar.set(Calendar.DAY_OF_MONTH,
                        Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // Example: original day 10, today is 15 April, so 10 April is earlier, and the
                // date becomes 10 May. With day 20 it stays 20 April.
                if (calendar.getTimeInMillis() < newCalendar.getTimeInMillis()) {
                    calendar.add(Calendar.MONTH, 1);
                    // Re-clamping restores the original day after add: day 31 clamped to 28
                    // February, then moved to March, is set back to 31 rather than left at 28.
                    calendar.set(Calendar.DAY_OF_MONTH,
                            Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                break;
            case 2:
                // Only the year changes; month and day come from the original date.
                calendar.set(Calendar.YEAR, newCalendar.get(Calendar.YEAR));
                if (calendar.getTimeInMillis() < newCalendar.getTimeInMillis()) {
                    calendar.add(Calendar.YEAR, 1);
                }
                break;
        }

        date = calendar.getTime();

        return date;
    }

    public static int dayInterval(long mInterval) {
        // 86400000 is the number of milliseconds in a day; the cast truncates toward zero, so 1.5
        // days gives 1 and -1.5 days gives -1.
        return (int)(mInterval/86400000);
    }

    /**
     * If the input does not match DEFAULT_DATE_FORMAT, or the mode is not 0 to 9, the result is an
     * empty string.
     */
    public static String getDateString(String date, int mode) {
        StringBuilder mRetStringBuilder = new StringBuilder();

        try {
            Date d = DateHelper.DEFAULT_DATE_FORMAT.parse(date);
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(d);

            switch (mode) {
                case 0://显示星期
                    mRetStringBuilder.append(
                            getDayOfWeekString(mCalendar.get(Calendar.DAY_OF_WEEK)-1));
                    break;
                case 1://显示日：两位数
                    mRetStringBuilder.append(
                            new SimpleDateFormat("dd").format(d));
                    break;
                case 2:
                    // Calendar months are 0-based, so adding 1 turns December (11) into 12, giving
                    // "十二".
                    mRetStringBuilder.append(getDaXie(mCalendar.get(Calendar.MONTH) + 1));
                    mRetStringBuilder.append("月");
                    break;
                case 3://显示时间12:00
                    mRetStringBuilder.append(
                            new SimpleDateFormat("HH:mm").format(d));
                    break;
                case 4://显示年的形式为：二零一六
                    char[] mYears =
                            new SimpleDateFormat("yyyy").format(d).toCharArray();
                    // Each year digit is mapped on its own and followed by a space: 2016 gives "二
                    // 零 一 六 ", including a trailing space.
                    for (int i = 0, mLen = mYears.length; i < mLen; i++) {
                        mRetStringBuilder.append(getDaXie(
                                Integer.parseInt(String.valueOf(mYears[i]))));
                        mRetStringBuilder.append(" ");
                    }
                    break;
                case 5://显示年月的形式为：2016-12
                    mRetStringBuilder.append(
                            new SimpleDateFormat("yyyy-MM").format(d));
                    break;
                case 6://显示年月的形式为：二零一六 十二月
                    char[] mYY =
                            new SimpleDateFormat("yyyy").format(d).toCharArray();
                    // Same digit mapping without separators, then one space and the month:
                    // December 2016 gives "二零一六 十二月".
                    for (int i = 0, mLen = mYY.length; i < mLen; i++) {
                        mRetStringBuilder.append(getDaXie(
                                Integer.parseInt(String.valueOf(mYY[i]))));
                    }
                    mRetStringBuilder.append(" ");
                    mRetStringBuilder.append(getDaXie(mCalendar.get(Calendar.MONTH) + 1));
                    mRetStringBuilder.append("月");
                    break;
                case 7://显示完整日期为：2016年01月01日
                    mRetStringBuilder.append(
                            new SimpleDateFormat("yyyy年MM月dd日").format(d));
                    break;
                case 8://显示完整日期为：2016-01-01
                    mRetStringBuilder.append(
                            new SimpleDateFormat("yyyy-MM-dd").format(d));
                    break;
                case 9:
                    // The leading dot is a literal in the pattern, so February 2016 gives
                    // "二月.2016".
                    SimpleDateFormat mSDF = new SimpleDateFormat(".yyyy");
                    //显示类似：二月.2016的字样
                    mRetStringBuilder.append(getDaXie(mCalendar.get(Calendar.MONTH) + 1));
                    mRetStringBuilder.append("月");
                    mRetStringBuilder.append(mSDF.format(d));
                    break;
            }
        } catch (ParseException e) {

        }

        return mRetStringBuilder.toString();
    }

    public static String getFormatTime(long time) {
        // time is in seconds, and hours do not wrap at 24; e.g. 3725 gives hour 1, minute 2,
        // second 5.
        long hour = time / 3600;
        long min = (time % 3600) / 60;
        long second = time % 60;

        // Prefixing "00" and keeping the last two characters zero-pads: 5 becomes "005", then
        // "05".
        String sSecond = ("00"+second).substring( ("00"+second).length()-2);
        String sMin = ("00"+min).substring( ("00"+min).length()-2);
        String sHour = ("00"+hour).substring( ("00"+hour).length()-2);

        // The hour part is shown only when nonzero: 3725 gives "01:02:05", 125 gives "02:05".
        if (hour>0) {
            return sHour + ":" + sMin + ":" + sSecond;
        }else {
            return sMin + ":" + sSecond;
        }
    }

    /**
     * Month is 1-based. Month and day below 10 get a leading zero; the year is written as given,
     * e.g. (2016, 3, 7) gives "2016-03-07".
     */
    public static String  makeDateString(int year, int month, int day){
        String string = "";
        string += year;
        string += "-";
        if(month < 10){
            string += "0";
        }
        string += month;
        string += "-";

        if(day < 10){
            string += "0";
        }

        string += day;

        return string;
    }

    public static long millisecondInterval(Date date) {
        try {
            // Positive when date is after today's midnight. A null date, or a null from nowDate,
            // raises an exception that is caught and gives 0.
            return date.getTime() - nowDate().getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long millisecondInterval(Date date, Date date2) {
        try {
            // date minus date2 in milliseconds; a null on either side gives 0.
            return date.getTime() - date2.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static Date nowDate() {
        try {
            // Format-then-parse drops the time of day, leaving today at local midnight.
            return converToDate(converToString(new Date()));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMemoDate(Context ctx, long millisecond) {
        Date date = new Date(millisecond);
        // The milliseconds are an epoch time, shown in the device's local time zone.
        return sMemoShowDateFormat.format(date);
    }

    public static String getDaXie(int i) {
        // Returns the Chinese numeral for 0 to 12. Any other value gives an empty string.
        // getDateString calls this both for single year digits and for 1-based months.
        String s = "";
        switch (i) {
            case 0:
                s = "零";
                break;
            case 1:
                s = "一";
                break;
            case 2:
                s = "二";
                break;
            case 3:
                s = "三";
                break;
            case 4:
                s = "四";
                break;
            case 5:
                s = "五";
                break;
            case 6:
                s = "六";
                break;
            case 7:
                s = "七";
                break;
            case 8:
                s = "八";
                break;
            case 9:
                s = "九";
                break;
            case 10:
                s = "十";
                break;
            case 11:
                s = "十一";
                break;
            case 12:
                s = "十二";
                break;
        }

        return  s;
    }

    public static String getDayOfWeekString(int dayOfWeek) {
        // 0 is Sunday through 6 for Saturday; any other value gives an empty string.
        String s = "";
        switch (dayOfWeek) {
            case 0:
                s = "周日";
                break;
            case 1:
                s = "周一";
                break;
            case 2:
                s = "周二";
                break;
            case 3:
                s = "周三";
                break;
            case 4:
                s = "周四";
                break;
            case 5:
                s = "周五";
                break;
            case 6:
                s = "周六";
                break;
        }

        return s;
    }

    public static String getGridDate(Context ctx, long millisecond) {
        String result = "";
        return result;
    }
}
