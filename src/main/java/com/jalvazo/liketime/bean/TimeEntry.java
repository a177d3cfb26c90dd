/*
 * Pairs a RecordType with a total minute count and a mutable checked flag, and is Serializable so
 * it can be written out whole, RecordType included.
 */
package com.jalvazo.liketime.bean;

import com.jalvazo.liketime.domain.RecordType;

import java.io.Serializable;

public class TimeEntry implements Serializable {

    /**
     * Fixed id, so serialized forms stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -1642322458143249072L;
    private RecordType recordType;
    private int totalMinite;
    /**
     * Starts false; the constructor never sets it.
     */
    private boolean isCheck = false;
    
    public TimeEntry(RecordType recordType, int totalMinite) {
        super();
        this.recordType = recordType;
        this.totalMinite = totalMinite;
    }

    public RecordType getRecordType() {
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

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }

    public void setTotalMinite(int totalMinite) {
        this.totalMinite = totalMinite;
    }

   
    
}
