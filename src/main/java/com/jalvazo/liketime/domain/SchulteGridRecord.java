/*
 * Holds one SCHULTE_GRID_RECORD row as a mutable object whose fields follow the table's column
 * order. SchulteGridRecordDao fills and reads it through the accessors, and SchulteGridAccumulate
 * keeps one instance as today's record.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "SCHULTE_GRID_RECORD". 舒尔特方格某天某种类型的成绩.
 */
public class SchulteGridRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The boxed key stays null until the record is inserted. The DAO then writes the SQLite rowid
     * here, and hasKey tests exactly this field.
     */
    public Long id;
    /**
     * recordDate and schulteType are free text, may be null, and have no format enforced here or
     * in the schema.
     */
    public String recordDate;
    public String schulteType;
    /**
     * times and both cost fields are primitives, so a new record starts at 0 for each.
     */
    public int times;
    public long avgCostTime;
    public long bestCostTime;

    public SchulteGridRecord() {
    }

    public SchulteGridRecord(Long id, String recordDate, String schulteType, int times, long avgCostTime, long bestCostTime) {
        this.id = id;
        this.recordDate = recordDate;
        this.schulteType = schulteType;
        this.times = times;
        this.avgCostTime = avgCostTime;
        this.bestCostTime = bestCostTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getSchulteType() {
        return schulteType;
    }

    public void setSchulteType(String schulteType) {
        this.schulteType = schulteType;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public long getAvgCostTime() {
        return avgCostTime;
    }

    public void setAvgCostTime(long avgCostTime) {
        this.avgCostTime = avgCostTime;
    }

    public long getBestCostTime() {
        return bestCostTime;
    }

    public void setBestCostTime(long bestCostTime) {
        this.bestCostTime = bestCostTime;
    }
}
