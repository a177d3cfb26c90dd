/*
 * Same shape as TimeEntry but for a RecordSubType: a subtype, a minute total and a checked flag
 * that starts false and is not set by the constructor.
 */
package com.jalvazo.liketime.bean;

import com.jalvazo.liketime.domain.RecordSubType;

import java.io.Serializable;

public class TimeSubEntry implements Serializable {

    private static final long serialVersionUID = -1642322458143249072L;
    /**
     * Holds the RecordSubType; its accessors are named getRecordType and setRecordType, and
     * serializing the entry serializes this field too.
     */
    private RecordSubType recordType;
    private int totalMinite;
    private boolean isCheck = false;
    
    public TimeSubEntry(RecordSubType recordSubType, int totalMinite) {
        super();
        this.recordType = recordSubType ;
        this.totalMinite = totalMinite;
    }

    public RecordSubType getRecordType() {
        return recordType;
    }

    public int getTotalMinite() {
        return totalMinite;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setRecordType(RecordSubType recordType) {
        this.recordType = recordType;
    }

    public void setTotalMinite(int totalMinite) {
        this.totalMinite = totalMinite;
    }

   
    
}
