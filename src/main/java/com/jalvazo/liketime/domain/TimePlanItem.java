/*
 * Holds one timeplanitem row as a mutable object, and TimePlanItemDao maps its five fields to
 * columns in declared order.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "timeplanitem". 日常目标中的一项.
 */
public class TimePlanItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the item is inserted; the DAO then stores the SQLite rowid here.
     */
    public Long id;
    /**
     * A primitive, so time_plan_id always receives a value, 0 if never set; SQLite does not check
     * it against another table.
     */
    public long timePlanId;
    public String content;
    /**
     * Free text that may be null; no time format is checked here or in the schema.
     */
    public String startTime;
    public String endTime;

    public TimePlanItem() {
    }

    public TimePlanItem(Long id, long timePlanId, String content, String startTime, String endTime) {
        this.id = id;
        this.timePlanId = timePlanId;
        this.content = content;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimePlanId() {
        return timePlanId;
    }

    public void setTimePlanId(long timePlanId) {
        this.timePlanId = timePlanId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
