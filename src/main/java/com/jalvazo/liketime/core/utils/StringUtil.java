package com.jalvazo.liketime.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据库里日期时间字符串的格式化：创建、更新、开始时间都存为 yyyy-MM-dd HH:mm:ss。
 */
public class StringUtil {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String converToString(Date date) {
        return converToString(date, DATE_TIME);
    }

    public static String converToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string; a string it cannot read gives the current moment.
     */
    public static Date stringToDate(String date) {
        try {
            return new SimpleDateFormat(DATE_TIME).parse(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    /**
     * The day alone, yyyy-MM-dd.
     */
    public static String formateDate2(Date date) {
        return converToString(date, "yyyy-MM-dd");
    }
}
