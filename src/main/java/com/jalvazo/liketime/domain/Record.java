/*
 * Holds one record row as a plain object filled and written by RecordDao, plus three references
 * that RecordDao neither stores nor loads and that other code attaches after loading.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "record". 一条时间记录，start_time/end_time 为 HH:mm，跨天的记录拆成到 24:00 与从 00:00 起的两条.
 */
public class Record implements Serializable {

    /**
     * Fixed version so serialized records stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed key: null means not yet inserted, and RecordDao then leaves the column unbound so
     * SQLite assigns the id.
     */
    public Long recordId;
    public int year;
    public int month;
    public int day;
    /**
     * Stored in a NOT NULL column; as a primitive, an unset value is written as 0.
     */
    public long typeId;
    public String startTime;
    public String endTime;
    public int intervalMinites;
    public String comment;
    /**
     * Kept as nullable text rather than a number; RecordDao binds it only when non-null.
     */
    public String subTypeId;
    /** Set by queries and screens, not stored. */
    public Record preRecord;
    /**
     * Like preRecord, not a column: RecordDao never reads or writes it, so a freshly loaded record
     * has it null. Being non-transient, it and recordSubType are written along with the record
     * under Java serialization, as is the whole chain reachable through preRecord.
     */
    public RecordType recordType;
    public RecordSubType recordSubType;

    public Record() {
    }

    /**
     * Takes exactly the ten stored columns in table order, the form RecordDao.readEntity calls;
     * the three reference fields stay null.
     */
    public Record(Long recordId, int year, int month, int day, long typeId, String startTime, String endTime, int intervalMinites, String comment, String subTypeId) {
        this.recordId = recordId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.typeId = typeId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.intervalMinites = intervalMinites;
        this.comment = comment;
        this.subTypeId = subTypeId;
    }

    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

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

    public int getIntervalMinites() {
        return intervalMinites;
    }

    public void setIntervalMinites(int intervalMinites) {
        this.intervalMinites = intervalMinites;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public void setSubTypeId(String subTypeId) {
        this.subTypeId = subTypeId;
    }
}
