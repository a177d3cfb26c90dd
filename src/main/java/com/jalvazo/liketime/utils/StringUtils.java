/*
 * Static helpers that turn dates, minute and second counts, percentages and month offsets into
 * display strings, mostly with Chinese unit suffixes, and parse "H:mm" or "yyyy-MM-dd" text back
 * into numbers or Dates. The methods share no state. yearMonthDayToDate builds a dashed string
 * with makeDateString and parses it with converToDate. getMonthDayWeekString appends
 * getDayOfWeekString, and countSolarDates hands February to isSolarLeapYear. The month-offset and
 * "today" helpers read the current date from Calendar on every call.
 */
package com.jalvazo.liketime.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class StringUtils {

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads; text that does not begin with a parseable date throws ParseException.
     */
    public static Date converToDate(String strTime) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(strTime);
    }

    public static String converToString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 计算每个月天数，月份：(1-12)
     */
    public static int countSolarDates(int month, int year) {
        // 31 is the result for every month not listed below, including any value outside the
        // listed cases.
        int dateCount = 31;
        switch (month) {
            case 0:
                dateCount = 28;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                dateCount = 30;
                break;
            case 2:
                // A year divisible by 400 gives 29, while one divisible by 100 but not by 400
                // gives 28.
                if (isSolarLeapYear(year)) {
                    dateCount = 29;
                } else {
                    dateCount = 28;
                }
                break;
            default:
                break;
        }
        return dateCount;
    }

    public static String getDayOfWeekString(int dayofWeek) {
        // Indexes run from 0 for Sunday through 6 for Saturday; any other value returns the empty
        // string.
        String str = "";
        switch (dayofWeek) {
            case 0:
                str = "周日";
                break;
            case 1:
                str = "周一";
                break;
            case 2:
                str = "周二";
                break;
            case 3:
                str = "周三";
                break;
            case 4:
                str = "周四";
                break;
            case 5:
                str = "周五";
                break;
            case 6:
                str = "周六";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Splits a second count into hours, minutes and seconds, so 3725 gives 1, 2 and 5 and returns
     * "01:02:05"; under an hour the hour part is dropped, so 125 gives "02:05".
     */
    public static String getFormatTime(long second) {
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        long scend = second % 60;
        // Prefixing "00" and keeping the last two characters pads to two digits, but values of 100
        // or more lose their leading digits, so 100 hours prints as "00".
        String strTemp = "00" + scend;
        String strSecond = strTemp.substring(strTemp.length() - 2);
        strTemp = "00" + minute;
        String strMinute = strTemp.substring(strTemp.length() - 2);
        strTemp = "00" + hour;
        String strHour = strTemp.substring(strTemp.length() - 2);
        if (hour > 0) {
            return strHour + ":" + strMinute + ":" + strSecond;
        } else {
            return strMinute + ":" + strSecond;
        }
    }

    public static String getFriendlyMonthDay(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to match the 1-12 month the caller passes;
        // only month and day are compared, so the same date in any year reads as today.
        int currentFullMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);
        if (month == currentFullMonth && day == currentDay) {
            return "今天";
        } else {
            return month + "月" + day + "日";
        }
    }

    public static String getHourMiniteString(int minutes) {
        // Zero parts are omitted, so 125 gives "2小时5分钟", 60 gives "1小时" and 0 gives an empty
        // string.
        int hour = minutes / 60;
        int minute = minutes % 60;
        String timeString = "";
        if (hour > 0)
            timeString += hour + "小时";
        if (minute > 0)
            timeString += minute + "分钟";
        return timeString;
    }

    /**
     * Hours stay unpadded and minutes are padded to two digits, so 65 gives "1:05" and 5 gives
     * "0:05".
     */
    public static String getHourMiniteString2(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        String timeString = "";
        if (hour > 0)
            timeString += hour + ":";
        else
            timeString += "0:";
        if (minute >= 10)
            timeString += minute + "";
        else
            timeString += "0" + minute;
        return timeString;
    }

    /**
     * Same splitting as getHourMiniteString with shorter suffixes, so 125 gives "2时5分" and 0 gives
     * an empty string.
     */
    public static String getHourMiniteString3(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        String timeString = "";
        if (hour > 0)
            timeString += hour + "时";
        if (minute > 0)
            timeString += minute + "分";
        return timeString;
    }

    /**
     * Both parts are padded to two digits, so 65 gives "01:05"; hours of 100 or more keep all
     * their digits.
     */
    public static String getHourMiniteString4(int minutes) {
        int hour = minutes / 60;
        int minute = minutes % 60;
        String timeString = "";
        if (hour >= 10)
            timeString += hour + ":";
        else
            timeString += "0" + hour + ":";
        if (minute >= 10)
            timeString += minute + "";
        else
            timeString += "0" + minute;
        return timeString;
    }

    public static String getPercent(int total, int part) {
        // Works in tenths of a percent with integer division, truncating rather than rounding: 1
        // of 3 gives 333, printed as "33.3%", and a total of zero throws ArithmeticException.
        int percent = part * 1000 / total;
        int percentInt = percent / 10;
        int percentDecimal = percent % 10;
        return percentInt + "." + percentDecimal + "%";
    }

    /**
     * Both arguments must hold at least two colon-separated integers, or parsing and indexing
     * throw; the result is end minus start in minutes, negative when the end is earlier, so
     * "08:30" to "10:15" gives 105.
     */
    public static int getInterval(String aStartTime, String aEndTime) {
        String[] startTemp = aStartTime.split(":");
        String[] endTemp = aEndTime.split(":");
        int mStartTime = Integer.parseInt(startTemp[0]) * 60
                + Integer.parseInt(startTemp[1]);
        int mEndTime = Integer.parseInt(endTemp[0]) * 60
                + Integer.parseInt(endTemp[1]);
        int interval = mEndTime - mStartTime;
        return interval;
    }

    /**
     * Concatenates a random pick from the first table, first, forth, a random pick from the second
     * table, fourth and fifth. The two random indexes also feed first, fourth and fifth, which
     * ties those parts to a, b and c.
     */
    public static String getLotteryCode(int a, int b, int c) {
        String lotteryCode = "";
        String[] oriOne = {"8", "5", "7", "1", "3", "9", "2", "0", "4", "6"};
        String[] oriTwo = {"4", "9", "6", "2", "8", "3"};
        Random random = new Random();
        int firstNameIndex = random.nextInt(10);
        int first = firstNameIndex + a + 10;
        int second = random.nextInt(6);
        int third = random.nextInt(90000);
        int fourth = a + b + firstNameIndex + 12;
        // nextInt(90000) yields 0 to 89999, so adding 10000 always gives a five-digit part from
        // 10000 to 99999.
        int forth = third + 10000;
        int fifth = second + c;
        lotteryCode += oriOne[firstNameIndex] + "" + first + forth + oriTwo[second]
                + fourth + fifth;
        return lotteryCode;
    }

    /**
     * Zero parts are omitted, so 125 gives "2分钟5秒" and 0 gives an empty string.
     */
    public static String getMiniteSecondString(long seconds) {
        long minute = seconds / 60;
        long second = seconds % 60;
        String timeString = "";
        if (minute > 0)
            timeString += minute + "分钟";
        if (second > 0)
            timeString += second + "秒";
        return timeString;

    }

    public static String getMonthDayWeekString(int month, int day,
                                               int dayofWeek) {
        // Month and day are unpadded and followed by four spaces before the weekday name.
        String timeString = month + "月" + day + "日    ";
        timeString += getDayOfWeekString(dayofWeek);
        return timeString;
    }


    public static int hourMiniteStringToMinite(String hourMiniteString) {
        // Expects at least two colon-separated integers, so "1:30" gives 90.
        String[] times = hourMiniteString.split(":");
        return Integer.parseInt(times[0]) * 60 + Integer.parseInt(times[1]);
    }

    /**
     * 两个条件满足其一：能被4整除但不能被100整除，能被400整除
     */
    public static boolean isSolarLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }


    /**
     * Builds the "yyyy-MM-dd" shape that converToDate parses, so month 3 and day 7 give
     * "<year>-03-07".
     */
    public static String makeDateString(int year, int fullMonth, int day) {
        String dateString = "";
        dateString += year + "-";
        if (fullMonth < 10) {
            dateString += "0" + fullMonth;
        } else {
            dateString += fullMonth;
        }
        dateString += "-";

        if (day < 10) {
            dateString += "0" + day;
        } else {
            dateString += day;
        }
        return dateString;
    }

    public static Date yearMonthDayToDate(int year, int fullMonth, int day) {
        // Any parse failure becomes null, so callers must check for it; SimpleDateFormat is
        // lenient by default, so out-of-range values such as day 32 roll into the next month
        // rather than fail.
        try {
            return converToDate(makeDateString(year, fullMonth, day));
        } catch (Exception e) {
            return null;
        }
    }

    public static String makeMonthDayString(int month, int day) {
        String timeString = "";
        if (month < 10) {
            timeString += "0" + month;
        } else
            timeString += month;
        timeString += "月";
        if (day < 10) {
            timeString += "0" + day;
        } else
            timeString += day;
        timeString += "日";
        return timeString;
    }

    public static String makePreOrNextMonthString(int currentYear,
                                                  int currentFullMonth, int number) {
        // Only a result of exactly 0 or 13 wraps the year, so offsets other than -1, 0 or 1 can
        // produce months outside 1-12.
        int mDestFullMonth = currentFullMonth + number;
        int mDestYear = currentYear;
        Calendar calendar = Calendar.getInstance();
        int currentFullYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        if (mDestFullMonth == 0) {
            mDestFullMonth = 12;
            mDestYear -= 1;
        }
        if (mDestFullMonth == 13) {
            mDestFullMonth = 1;
            mDestYear += 1;
        }
        // The zero-based Calendar month gets one added here; only the current month of the current
        // year gives "本月", and every other month gives its bare number whatever the year.
        if (mDestYear == currentFullYear && mDestFullMonth == currentMonth + 1) {
            return "本月";
        } else {
            return mDestFullMonth + "月";
        }
    }

    /**
     * Same padding as makeDateString but with no separators, giving compact text such as
     * "<year>0307".
     */
    public static String makeSqlDateString(int year, int fullMonth, int day) {
        String dateString = "";
        dateString += year;
        if (fullMonth < 10) {
            dateString += "0" + fullMonth;
        } else {
            dateString += fullMonth;
        }
        if (day < 10) {
            dateString += "0" + day;
        } else {
            dateString += day;
        }
        return dateString;
    }

    /**
     * Produces the same "yyyy-MM-dd" text as makeDateString.
     */
    public static String makeYearMonthDayString(int year, int fullMonth, int day) {
        String dateString = "";
        dateString += year + "-";
        if (fullMonth < 10) {
            dateString += "0" + fullMonth;
        } else {
            dateString += fullMonth;
        }
        dateString += "-";

        if (day < 10) {
            dateString += "0" + day;
        } else {
            dateString += day;
        }
        return dateString + "";
    }

    public static String makeYearMonthString(int currentYear,
                                             int currentFullMonth, int number) {
        int mDestFullMonth = currentFullMonth + number;
        int mDestYear = currentYear;
        Calendar calendar = Calendar.getInstance();
        int currentFullYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        if (mDestFullMonth == 0) {
            mDestFullMonth = 12;
            mDestYear -= 1;
        }
        if (mDestFullMonth == 13) {
            mDestFullMonth = 1;
            mDestYear += 1;
        }
        // A target in the current year shows only the month, while another year adds the year, so
        // month 1 of the following year gives "<year>年1月".
        if (mDestYear == currentFullYear && mDestFullMonth == currentMonth) {
            return "本月";
        } else if (mDestYear == currentFullYear) {
            return mDestFullMonth + "月";
        } else {
            return mDestYear + "年" + mDestFullMonth + "月";
        }
    }


}
