package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * 记录的累计时长：DBManager 的 sum 查询结果，按类型（或子类型）和日期合计，不是数据表。
 * typeId is the type or sub-type the total belongs to, -1 when it has none.
 */
public class RecordAccumulate implements Serializable {

    private static final long serialVersionUID = 1L;

    private int year;
    private int month;
    private int day;
    private long typeId;
    private int totalMinites;
    /** yyyyMMdd of the day the total belongs to, when the query groups by day. */
    private String date;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public int getTotalMinites() {
        return totalMinites;
    }

    public void setTotalMinites(int totalMinites) {
        this.totalMinites = totalMinites;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
