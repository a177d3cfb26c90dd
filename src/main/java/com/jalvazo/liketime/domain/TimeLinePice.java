/*
 * Carries the display data for one time-line segment in private fields with plain accessors and no
 * database mapping. Each bound is stored twice, as a string and as a minute count, and each setter
 * changes only one form. Code that fills an instance must therefore set both forms consistently,
 * for example "09:30" together with 9 × 60 + 30 = 570.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * 时间轴上的一段：开始和结束（HH:mm 与当天的分钟数）、颜色和名称。
 */
public class TimeLinePice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startTime;
    private String endTime;
    private int startMinite;
    private int endMinite;
    private int piceColor;
    private String typeName;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStartMinite() {
        return startMinite;
    }

    public void setStartMinite(int startMinite) {
        this.startMinite = startMinite;
    }

    public int getEndMinite() {
        return endMinite;
    }

    public void setEndMinite(int endMinite) {
        this.endMinite = endMinite;
    }

    public int getPiceColor() {
        return piceColor;
    }

    public void setPiceColor(int piceColor) {
        this.piceColor = piceColor;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
