/*
 * Date arithmetic and repeat-rule logic for to-do items, built around one shared day format (SDF)
 * whose strings every day-difference helper expects. The span helpers (getDaySpace, getWeekSpace,
 * getMonthSpace) turn two such strings into signed whole-unit differences and return 0 on empty or
 * unparseable input. isTodayNeedDo combines them to decide whether a RepeatRule falls on a given
 * day, including counting earlier occurrences when the rule is limited by a repeat count. needShow
 * sits on top: one-time items are checked against completion records from DBManager, repeating
 * items are first checked with isTodayNeedDo, and item.status is written as a side effect along
 * the way. The rule-text builders render the same RepeatRule fields as Chinese phrases and color
 * the fixed connecting words through getSpannableText.
 */
package com.jalvazo.liketime.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.core.utils.StringUtil;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.MemoTodo;
import com.jalvazo.liketime.domain.MemoTodo2;
import com.jalvazo.liketime.domain.MemoTodoRecord;
import com.jalvazo.liketime.domain.MemoTodoRecord2;
import com.jalvazo.liketime.domain.RepeatRule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TodoUtils {
    /**
     * SDF is the day-level pattern, with Chinese unit characters after year, month and day, shared
     * by the static methods here; strings given to getDate, getDateString(String,int) and the span
     * helpers must match it or those methods fall back to their defaults.
     */
    public static final String FORMATE_DATE = "yyyy年MM月dd日";
    public static final SimpleDateFormat SDF = new SimpleDateFormat(FORMATE_DATE);
    public static final SimpleDateFormat SDF_HM = new SimpleDateFormat("HH:mm");

    /**
     * Full timestamp down to seconds, using a new formatter on each call rather than the shared
     * SDF.
     */
    public static String converToString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    public static String converToString(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * A ParseException leaves day at the current moment, so a badly formatted string reads as now
     * instead of raising an error.
     */
    public static Date getDate(String dateStr) {
        Date day = new Date();
        try {
            day = SDF.parse(dateStr);
        } catch (ParseException e) {
        }
        return day;
    }

    /**
     * @param type    0(显示星期几),1(显示MM/dd),2(显示月xx),3(显示日几),4(显示月xxxx)5 MM月dd日， 6 yyyy年MM月
     */
    public static String getDateString(String dateStr, int type) {
        // Unparseable input or a type outside 0 to 6 returns an empty string.
        StringBuilder resultStr = new StringBuilder();

        Date date;
        try {
            date = SDF.parse(dateStr);
            if (date == null) {
                return "";
            }
            Calendar ca = Calendar.getInstance();
            ca.setTime(date);
            switch (type) {
                case 0: {
                    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives the
                    // Sunday=0 index that getDayOfWeekString expects; a Wednesday (4) becomes 3
                    // and maps to 周三.
                    int i = ca.get(Calendar.DAY_OF_WEEK);
                    resultStr.append(getDayOfWeekString(i-1));
                    break;
                }
                case 1:
                    // A date in month 3 on day 5 gives 03/05; types 2 to 6 format the same parsed
                    // date with other fixed patterns, each through a new formatter.
                    resultStr.append(new SimpleDateFormat("MM/dd").format(date));
                    break;
                case 2:
                    resultStr.append(new SimpleDateFormat("MM月").format(date));
                    break;
                case 3:
                    resultStr.append(new SimpleDateFormat("dd").format(date));
                    break;
                case 4:
                    resultStr.append(new SimpleDateFormat("MM月yyyy").format(date));
                    break;
                case 5:
                    resultStr.append(new SimpleDateFormat("MM月dd日").format(date));
                    break;
                case 6:
                    resultStr.append(new SimpleDateFormat("yyyy年MM月").format(date));
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultStr.toString();
    }

    public static String getDateString(Date date) {
        return SDF.format(date);
    }

    /**
     * Signed difference date1 minus date2 in whole days, positive when date1 is later: the 10th
     * minus the 7th of the same month gives 3, and the reverse order gives -3.
     */
    public static int getDaySpace(String date1, String date2) {
        long time1, time2;
        long betweenDays = 0;
        try {
            if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(SDF.parse(date1));
                // Adding the zone and DST offsets turns each instant into local wall-clock
                // milliseconds, so both local midnights fall on exact multiples of a day and a DST
                // change between the two dates cannot make the division lose a day.
                time1 = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
                calendar.setTime(SDF.parse(date2));
                time2 = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
                // Both values are midnights, so the truncating division is exact. An empty
                // argument or any parse failure skips this step and leaves 0, which callers cannot
                // tell apart from the same day.
                betweenDays = (time1 - time2) / (1000 * 3600 * 24);
            }

        } catch (Exception e) {
        }
        return Integer.parseInt(String.valueOf(betweenDays));
    }

    /**
     * Signed minutes date1 minus date2, truncated toward zero, so 90 seconds gives 1 and -90
     * seconds gives -1; any exception, such as a null date reaching setTime, leaves 0.
     */
    public static int getMiniteSpace(Date date1, Date date2) {
        long time1, time2;
        long betweenMinitue = 0;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            time1 = calendar.getTimeInMillis();
            calendar.setTime(date2);
            time2 = calendar.getTimeInMillis();
            betweenMinitue = (time1 - time2) / (1000 * 60);
        } catch (Exception e) {
        }
        return Integer.parseInt(String.valueOf(betweenMinitue));
    }

    /**
     * Counts calendar-month boundaries and ignores the day. With date1 in January of the next year
     * and date2 in November, MONTH gives 0 + 12 - 10 = 2 whatever the days are; a parse failure
     * returns 0.
     */
    public static int getMonthSpace(String date1, String date2) {
        try {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c1.setTime(SDF.parse(date1));
            c2.setTime(SDF.parse(date2));
            return c1.get(Calendar.MONTH) + ((c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12) - c2.get(Calendar.MONTH);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getPrimaryColor(Context context){
        return ContextCompat.getColor(context,R.color.subject_color);
    }

    /**
     * Builds the full sentence in order: start date, interval, unit, selected days, then the end
     * clause. tempSpanStr collects the connecting words that getSpannableText recolors. num is
     * stored zero-based, so 0 prints no number (每天) and 2 prints 3 (每3天).
     */
    public static SpannableString getRuleTips(RepeatRule item, Context context){
        String text = "";
        StringBuilder textBuilder = new StringBuilder();
        List<String> tempSpanStr = new ArrayList<>();
        textBuilder.append("从");
        tempSpanStr.add("从");
        textBuilder.append(item.startDate);
        textBuilder.append("开始，每");
        tempSpanStr.add("开始，");

        if (item.num != 0) {
            textBuilder.append(item.num + 1);
        }
        // type 0 is days, 1 weeks and 2 months. weekCheckList entries index into weeks, where 0 is
        // Monday and 6 is Sunday, so [0,4] renders 周一、周五.
        switch (item.type) {
            case 0:
                textBuilder.append("天");
                break;
            case 1:
                textBuilder.append("周于");
                tempSpanStr.add("于");
                if (item.weekCheckList != null) {
                    for (int i = 0; i < item.weekCheckList.size(); i++) {
                        textBuilder.append(weeks[item.weekCheckList.get(i)]);
                        if (i < item.weekCheckList.size() - 1) {
                            textBuilder.append("、");
                        }
                    }
                }
                break;
            case 2:
                // monthType 1 lists specific days. Entries are zero-based day numbers displayed
                // +1, and 31 stands for the month's last day instead of a number: [0,14] renders
                // 第1、第15天. The separator and the closing 天 are appended only after entries other
                // than 31. Any other monthType prints only 月, and the day is then taken from the
                // start date, as isTodayNeedDo checks.
                if (item.monthType == 1) {
                    textBuilder.append("月于");
                    tempSpanStr.add("于");
                    if (item.monthCheckList != null) {
                        for (int i = 0; i < item.monthCheckList.size(); i++) {
                            if (item.monthCheckList.get(i) != 31) {//最后一天不是数字
                                textBuilder.append("第");
                                textBuilder.append(item.monthCheckList.get(i) + 1);
                                if (i < item.monthCheckList.size() - 1) {
                                    textBuilder.append("、");
                                } else {
                                    textBuilder.append("天");
                                }
                            } else {
                                textBuilder.append("最后一天");
                            }
                        }
                    }
                } else {
                    textBuilder.append("月");
                }
                break;
        }
        textBuilder.append("重复");
        tempSpanStr.add("重复");

        // endDateType 0 adds nothing, 1 ends at endDate, and 2 ends after repeatTimes+1
        // occurrences, since repeatTimes is zero-based like num. In case 2 the text contains 重复
        // twice, and only the first is colored because getSpannableText finds fragments with
        // indexOf.
        switch (item.endDateType) {
            case 0:
                break;
            case 1:
                textBuilder.append(" 直至");
                tempSpanStr.add("直至");
                textBuilder.append(item.endDate);
                break;
            case 2:
                textBuilder.append(" 直至");
                tempSpanStr.add("直至");
                textBuilder.append("重复");
                textBuilder.append(item.repeatTimes + 1);
                textBuilder.append("次");
                break;
        }
        text = textBuilder.toString();
        return getSpannableText(tempSpanStr,text,context);

    }
    /**
     * Both arrays are indexed Monday=0 through Sunday=6, the numbering weekCheckList uses and that
     * isTodayNeedDo converts DAY_OF_WEEK into; showWeeks drops the 周 prefix for the compact form.
     */
    public static final String[] showWeeks = {"一", "二", "三", "四", "五", "六", "日"};
    public static final String[] weeks = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Uses the same interval and selected-day wording as getRuleTips but leaves out the start and
     * end clauses; a null rule yields an empty string.
     */
    public static SpannableString getShotRuleTips(RepeatRule item, Context context){
        if(null==item){
            return new SpannableString("");
        }
        String text = "";
        StringBuilder textBuilder = new StringBuilder();

        List<String> tempSpanStr = new ArrayList<>();
        textBuilder.append("每");
        if (item.num != 0) {
            textBuilder.append(item.num + 1);
        }
        switch (item.type) {
            case 0:
                textBuilder.append("天");
                break;
            case 1:

                textBuilder.append("周于");
                tempSpanStr.add("于");

                if (item.weekCheckList != null) {
                    for (int i = 0; i < item.weekCheckList.size(); i++) {
                        textBuilder.append(weeks[item.weekCheckList.get(i)]);
                        if (i < item.weekCheckList.size() - 1) {
                            textBuilder.append("、");
                        }
                    }

                }
                break;
            case 2:
                if (item.monthType != 1) {
                    textBuilder.append("月");
                } else {
                    textBuilder.append("月于");
                    tempSpanStr.add("于");
                    if (item.monthCheckList != null) {
                        for (int i = 0; i < item.monthCheckList.size(); i++) {
                            if (item.monthCheckList.get(i) != 31) {//最后一天不是数字
                                textBuilder.append("第");
                                textBuilder.append(item.monthCheckList.get(i) + 1);
                                if (i < item.monthCheckList.size() - 1) {
                                    textBuilder.append("、");
                                } else {
                                    textBuilder.append("天");
                                }
                            } else {
                                textBuilder.append("最后一天");
                            }
                        }
                    }

                }
                break;
        }

        textBuilder.append("重复");
        tempSpanStr.add("重复");

        text = textBuilder.toString();
        return getSpannableText(tempSpanStr,text,context);

    }
    /**
     * Most compact form, without color: bare weekday characters and bare day numbers, with 31
     * shown as 最后. num 1, type 1 and weekCheckList [0,2] give 每2周一、三; type 2 with monthType 1 and
     * [0,14] gives 每月1、15.
     */
    public static SpannableString getSoShotRepeatString(RepeatRule item){
        if(null==item)return new SpannableString("");
        String text = "";
        StringBuilder textBuilder = new StringBuilder();

        textBuilder.append("每");
        if (item.num != 0) {
            textBuilder.append(item.num + 1);
        }
        switch (item.type) {
            case 0:
                textBuilder.append("天");
                break;
            case 1:

                textBuilder.append("周");

                if (item.weekCheckList != null) {
                    for (int i = 0; i < item.weekCheckList.size(); i++) {
                        textBuilder.append(showWeeks[item.weekCheckList.get(i)]);
                        if (i < item.weekCheckList.size() - 1) {
                            textBuilder.append("、");
                        }
                    }

                }
                break;
            case 2:
                if (item.monthType == 1) {
                    textBuilder.append("月");

                    if (item.monthCheckList != null) {
                        for (int i = 0; i < item.monthCheckList.size(); i++) {
                            if (item.monthCheckList.get(i) != 31) {//最后一天不是数字
                                textBuilder.append(item.monthCheckList.get(i) + 1);
                                if (i < item.monthCheckList.size() - 1) {
                                    textBuilder.append("、");
                                }
                            } else {
                                textBuilder.append("最后");
                            }
                        }
                    }

                } else {
                    textBuilder.append("月");
                }
                break;
        }

        text = textBuilder.toString();
        return new SpannableString(text);

    }

    /**
     * Each fragment is found by its first occurrence in text and colored only there. The callers
     * add a fragment only after appending it to the text, so indexOf finds it. The color is read
     * from resources once per fragment.
     */
    private static SpannableString getSpannableText(List<String> tempSpanStr, String text, Context context){
        SpannableString spannableString = new SpannableString(text);
        for (String item : tempSpanStr) {
            if(!TextUtils.isEmpty(item)){
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.common_text_color)), text.indexOf(item), text.indexOf(item) + item.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return spannableString;
    }
    /**
     * Signed week difference date1 minus date2; an empty or unparseable argument returns 0.
     */
    public static int getWeekSpace(String date1, String date2) {
        try {
            if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2)) {
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(SDF.parse(date1));
                c2.setTime(SDF.parse(date2));

                c1.setFirstDayOfWeek(Calendar.MONDAY);  //一星期的第一天为星期一
                c2.setFirstDayOfWeek(Calendar.MONDAY);  //一星期的第一天为星期一
                // Both calendars get the same Monday-first week setting and the same DAY_OF_WEEK
                // value, so each is moved to the same slot of its own week before subtracting. The
                // difference then covers whole weeks, and the division counts weeks between the
                // two weeks rather than 7-day blocks between the exact days.
                c1.set(Calendar.DAY_OF_WEEK, 0);
                c2.set(Calendar.DAY_OF_WEEK, 0);

                // Offsets are added as in getDaySpace so that a DST shift cannot leave a week an
                // hour short before the truncating division.
                long between = (c1.getTimeInMillis() + c1.get(Calendar.ZONE_OFFSET) + c1.get(Calendar.DST_OFFSET)
                        - c2.getTimeInMillis() - c2.get(Calendar.ZONE_OFFSET) - c2.get(Calendar.DST_OFFSET)) / (1000 * 60 * 60 * 24 * 7);
                return Integer.parseInt(String.valueOf(between));
            }else{
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return true表示需要做，false表示今天不做
     */
    public static boolean isTodayNeedDo(Calendar ca, RepeatRule item) {
        if (null == item) return false;
        // ca is the day being tested, and its first day of week is changed to Monday as a side
        // effect. If startDate is empty or unparseable, startCa stays at the current moment.
        Calendar startCa = Calendar.getInstance();
        try {
            if (!TextUtils.isEmpty(item.startDate)) {
                startCa.setTime(SDF.parse(item.startDate));
            }
        } catch (Exception e) {
        }
        ca.setFirstDayOfWeek(Calendar.MONDAY);
        startCa.setFirstDayOfWeek(Calendar.MONDAY);
        // Worked conversion: a Sunday gives 1-1=0, then +6 = 6; a Tuesday gives 3-1=2, then 1.
        // This lines up with weekCheckList, and the zero-based day of month lines up with
        // monthCheckList.
        int todayWeekDay = ca.get(Calendar.DAY_OF_WEEK) - 1;//周日是0
        int todayMonthDay = ca.get(Calendar.DAY_OF_MONTH) - 1;//每月的第一天还是从0开始
        int startWeekDay = startCa.get(Calendar.DAY_OF_WEEK) - 1;
        int startMonthDay = startCa.get(Calendar.DAY_OF_MONTH) - 1;
        //转换为周一=0，周日=6
        if (todayWeekDay == 0) {//周日
            todayWeekDay += 6;
        } else {
            todayWeekDay--;
        }
        if (startWeekDay == 0) {
            startWeekDay += 6;
        } else {
            startWeekDay--;
        }
        String todayTemp = SDF.format(ca.getTime());
        String startTemp = item.startDate;
        //开始日期到目前的天数间隔
        int daySpace = getDaySpace(startTemp, todayTemp);
        // daySpace is start minus today, so a positive value means the rule has not started yet.
        // With endDateType 1, the day after endDate gives -1 and the rule stops, while endDate
        // itself still passes.
        if (daySpace > 0) return false;//还不到提醒日期
        if (item.endDateType == 1 && getDaySpace(item.endDate, todayTemp) < 0)
            return false;

        //重复间隔
        int steps = item.num + 1;
        // steps turns the zero-based num into an interval: num 0 repeats every period, num 2 every
        // third period.
        switch (item.type) {
            case 0:
                // Day rule: today must be a multiple of steps days after the start. With a count
                // limit, the occurrence index days/steps must also be below repeatTimes+1. For num
                // 1 and repeatTimes 2, days 0, 2 and 4 match (indexes 0, 1, 2) and day 6 (index 3)
                // does not.
                if ( getDaySpace(todayTemp, startTemp) % steps == 0) {
                    if (item.endDateType != 2 || getDaySpace(todayTemp, startTemp) / (item.num + 1) < item.repeatTimes + 1) {
                        return true;
                    }
                }
                break;
            case 1:
                // With a count limit, resultMaxDate counts occurrences strictly before today. It
                // adds the checked weekdays on or after the start weekday in the first week, the
                // full active weeks in between, and, when today's week is active, the checked
                // weekdays before today. If that total already reaches repeatTimes+1, the quota is
                // used up.
                if (item.endDateType == 2) {
                    int week = getWeekSpace(todayTemp, startTemp);
                    int resultMaxDate = 0;//最大多少次
                    if (week / steps > 0) {
                        // Example: steps 1, weekCheckList [0,2,4], start on a Wednesday (2),
                        // repeatTimes 3. On Friday of the next week, week is 1. The first week
                        // counts 2 and 4, nothing lies in between, and 0 and 2 come before today
                        // (4), so the total is 4 >= 4 and the result is false. The four
                        // occurrences were Wed, Fri, Mon, Wed.
                        if (week % steps == 0) {
                            for (Integer item2 : item.weekCheckList) {
                                if (item2 >= startWeekDay) {
                                    resultMaxDate++;
                                }
                            }
                            resultMaxDate += item.weekCheckList.size() * ((week / steps) - 1);
                            for (Integer item2 : item.weekCheckList) {
                                if (item2 >= todayWeekDay) continue;
                                resultMaxDate++;
                            }
                        } else {
                            for (Integer item2 : item.weekCheckList) {
                                if (item2 >= startWeekDay) {
                                    resultMaxDate++;
                                }
                            }
                            resultMaxDate += item.weekCheckList.size() * ((week / steps));
                        }
                    } else {
                        // When fewer weeks than steps have passed: in the start week, only checked
                        // days from the start day up to the day before today count; in a later,
                        // inactive week, the first week counts in full.
                        if (getWeekSpace(todayTemp, startTemp) == 0) {
                            for (Integer item2 : item.weekCheckList) {
                                if (item2 >= todayWeekDay) continue;
                                if (item2 >= startWeekDay) {
                                    resultMaxDate++;
                                }
                            }
                        } else {
                            for (Integer item2 : item.weekCheckList) {
                                if (item2 >= startWeekDay) {
                                    resultMaxDate++;
                                }
                            }
                        }
                    }
                    if (resultMaxDate >= item.repeatTimes + 1) {
                        return false;
                    }
                }

                // Active weeks are those a multiple of steps after the start week, and within them
                // only the checked weekdays match.
                if (getWeekSpace(todayTemp, startTemp) % steps == 0) {
                    if (item.weekCheckList != null) {
                        if (item.weekCheckList.contains(todayWeekDay)) {
                            return true;
                        }
                    }
                }
                break;
            case 2:
                // Same counting as the weekly case, with months in place of weeks and zero-based
                // days of month in place of weekdays; the entry 31 is compared here as a plain
                // number.
                if (item.endDateType == 2) {
                    int months = getMonthSpace(todayTemp, startTemp);
                    int resultMaxDate = 0;
                    if (months / steps > 0) {
                        if (months % steps == 0) {
                            for (Integer item2 : item.monthCheckList) {
                                if (item2 >= startMonthDay)
                                    resultMaxDate++;
                            }
                            resultMaxDate += item.monthCheckList.size() * ((months / steps) - 1);
                            for (Integer item2 : item.monthCheckList) {
                                if (item2 >= todayMonthDay)
                                    continue;
                                resultMaxDate++;
                            }
                        } else {
                            for (Integer item2 : item.monthCheckList) {
                                if (item2 >= startMonthDay)
                                    resultMaxDate++;
                            }
                            resultMaxDate += item.monthCheckList.size() * ((months / steps));
                        }
                    } else {
                        if (getMonthSpace(todayTemp, startTemp) == 0) {
                            for (Integer item2 : item.monthCheckList) {
                                if (item2 >= todayMonthDay)
                                    continue;
                                if (item2 >= startMonthDay)
                                    resultMaxDate++;
                            }
                        } else {
                            for (Integer item2 : item.monthCheckList) {
                                if (item2 >= startMonthDay)
                                    resultMaxDate++;
                            }
                        }
                    }
                    if (resultMaxDate >= item.repeatTimes + 1) {
                        return false;
                    }
                }

                // monthType 1 matches a listed zero-based day or, when 31 is listed, the month's
                // actual last day: the 30th of a 30-day month has DAY_OF_MONTH 30, which equals
                // getActualMaximum. Otherwise the day of month must equal the start day, so a
                // start on the 31st matches only months that have a 31st.
                if (getMonthSpace(todayTemp, startTemp) % steps == 0) {
                    if (item.monthType == 1) {//多少号
                        if (item.monthCheckList != null) {

                            if (item.monthCheckList.contains(todayMonthDay)) {
                                return true;
                            } else if (item.monthCheckList.contains(31)) {
                                if (ca.get(Calendar.DAY_OF_MONTH) == ca.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                                    return true;
                                }
                            }

                        }
                    } else {
                        if (todayMonthDay == startMonthDay) {
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Decides whether item appears in the list for day ca and writes item.status: 0 when no record
     * is found, 1 when a record is found. With hasDone true, items that already have a completion
     * record for that day are hidden.
     */
    public static boolean needShow(Context context, Calendar ca, MemoTodo item, boolean hasDone) {
        String startTemp;
        // repeatType 0 is a one-time item. Its startDate is parsed as a full timestamp by
        // stringToDate and reduced to the SDF day, so an empty or unparseable startDate becomes
        // today.
        if (item.repeatType == 0) {
            startTemp = SDF.format(stringToDate(item.startDate));
            // First case: ca is today. Items whose start is after today are hidden.
            if (getDaySpace(SDF.format(ca.getTime()), SDF.format(new Date())) == 0) {//当天 

                if(getDaySpace(SDF.format(ca.getTime()), startTemp) < 0) return false;

                boolean hasRecord = false;
                boolean isFinished = false;

                // isFinished is set when any record falls on ca's day. Record dates go through
                // getDaySpace, so they must be in the SDF pattern; an unparseable excuteDate
                // yields 0 and counts as done.
                ArrayList<MemoTodoRecord> list1 = DBManager.getInstance().getMemoTodoRecords(item.id);
                if (list1 != null && list1.size() > 0) {
                    hasRecord = true;
                    for (MemoTodoRecord record : list1) {
                        if (getDaySpace(record.excuteDate, SDF.format(ca.getTime())) == 0) {//已完成
                            isFinished = true;
                        }

                    }
                }
                // With no record at all, the item is shown as pending. A record only on another
                // day hides it, so a one-time item drops off once it has been completed on any
                // day. A record on ca's day shows it unless hasDone is set.
                if (hasRecord == false) {//还未完成
                    item.status = 0;
                    if(getDaySpace(SDF.format(ca.getTime()), startTemp) < 0){
                        return false;
                    }
                    return true;
                } else {//有记录
                    item.status = 1;
                    if (isFinished) {
                        if (hasDone) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }


                }
            } else if (getDaySpace(SDF.format(ca.getTime()), startTemp) == 0 && getDaySpace(SDF.format(new Date()), startTemp) < 0) {//查看的是开始日，且开始日在今天之后

                // Second case: ca is the start day and that day is still in the future, so a
                // one-time item is also listed on its scheduled day, using the same record logic.
                // For any other day, a one-time item falls through to return false.
                boolean hasRecord = false;
                boolean isFinished = false;

                ArrayList<MemoTodoRecord> list1 = DBManager.getInstance().getMemoTodoRecords(item.id);
                if (list1 != null && list1.size() > 0) {
                    hasRecord = true;
                    for (MemoTodoRecord record : list1) {
                        if (getDaySpace(record.excuteDate, SDF.format(ca.getTime())) == 0) {//已完成
                            isFinished = true;
                        }

                    }
                }
                if (hasRecord == false) {//还未完成
                    item.status = 0;
                    if(getDaySpace(SDF.format(ca.getTime()), startTemp) != 0 || getDaySpace(SDF.format(new Date()), startTemp) >= 0 ){
                        return false;
                    }
                    return true;
                } else {//有记录
                    item.status = 1;
                    if (isFinished) {
                        if (hasDone) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }


                }

            }
        }


        // Repeating item: the rule JSON is parsed with fastjson on each call, and only days the
        // rule hits are considered. Records are then queried for this item and day, and any record
        // marks it done.
        if (item.repeatType == 1) {
            if (isTodayNeedDo(ca, JSON.parseObject(item.repeatRule, RepeatRule.class))) {
                ArrayList<MemoTodoRecord> list1 = DBManager.getInstance().getMemoTodoRecords(item.id,SDF.format(ca.getTime()));
                if (list1 != null && list1.size() > 0) {
                    item.status = 1;
                    if(hasDone){
                        return false;
                    }else{
                        return true;
                    }
                } else {
                    item.status = 0;
                    return true;
                }

            }
        }
        return false;
    }

    /**
     * Makes the same decision as the MemoTodo overload for MemoTodo2 items and their
     * MemoTodoRecord2 records; the start date goes through StringUtil.stringToDate instead of the
     * local method.
     */
    public static boolean needShow(Context context, Calendar ca, MemoTodo2 item, boolean hasDone) {
        String startTemp;
        if (item.repeatType == 0) {
            startTemp = SDF.format(StringUtil.stringToDate(item.startDate));
            if (getDaySpace(SDF.format(ca.getTime()), SDF.format(new Date())) == 0) {//当天 

                if(getDaySpace(SDF.format(ca.getTime()), startTemp) < 0) return false;

                boolean hasRecord = false;
                boolean isFinished = false;

                ArrayList<MemoTodoRecord2> list1 = DBManager.getInstance().getMemoTodoRecords2(item.id);
                if (list1 != null && list1.size() > 0) {
                    hasRecord = true;
                    for (MemoTodoRecord2 record : list1) {
                        if (getDaySpace(record.excuteDate, SDF.format(ca.getTime())) == 0) {//已完成
                            isFinished = true;
                        }

                    }
                }
                if (hasRecord == false) {//还未完成
                    item.status = 0;
                    if(getDaySpace(SDF.format(ca.getTime()), startTemp) < 0){
                        return false;
                    }
                    return true;
                } else {//有记录
                    item.status = 1;
                    if (isFinished) {
                        if (hasDone) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }


                }
            } else if (getDaySpace(SDF.format(ca.getTime()), startTemp) == 0 && getDaySpace(SDF.format(new Date()), startTemp) < 0) {//查看的是开始日，且开始日在今天之后

                boolean hasRecord = false;
                boolean isFinished = false;

                ArrayList<MemoTodoRecord2> list1 = DBManager.getInstance().getMemoTodoRecords2(item.id);
                if (list1 != null && list1.size() > 0) {
                    hasRecord = true;
                    for (MemoTodoRecord2 record : list1) {
                        if (getDaySpace(record.excuteDate, SDF.format(ca.getTime())) == 0) {//已完成
                            isFinished = true;
                        }

                    }
                }
                if (hasRecord == false) {//还未完成
                    item.status = 0;

                    if(getDaySpace(SDF.format(ca.getTime()), startTemp) != 0 || getDaySpace(SDF.format(new Date()), startTemp) >= 0 ){
                        return false;
                    }else{
                        return true;

                    }


                } else {//有记录
                    item.status = 1;
                    if (isFinished) {
                        if (hasDone) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        return false;
                    }


                }

            }
        }


        if (item.repeatType == 1) {
            if (isTodayNeedDo(ca, JSONObject.parseObject(item.repeatRule, RepeatRule.class))) {
                ArrayList<MemoTodoRecord2> list1 = DBManager.getInstance().getMemoTodoRecords2(item.id,SDF.format(ca.getTime()));
                if (list1 != null && list1.size() > 0) {
                    item.status = 1;
                    if(hasDone){
                        return false;
                    }else{
                        return true;
                    }
                } else {
                    item.status = 0;
                    return true;
                }

            }
        }
        return false;
    }


    /**
     * Parses a full timestamp. Empty or unparseable input returns the current moment, so the
     * result is never null.
     */
    public static Date stringToDate(String str) {
        if(TextUtils.isEmpty(str)){
            return new Date();
        }
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(str);
        } catch (Exception e) {

        }
        return date;
    }
    /**
     * Takes Sunday=0 through Saturday=6, unlike the Monday-first weeks array; any other value
     * returns 未知.
     */
    public static String getDayOfWeekString(int day){
        switch (day){
            case 0:
                return "周日";
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            default:
                return "未知";
        }
    }

}
