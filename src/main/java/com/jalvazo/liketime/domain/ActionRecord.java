/*
 * Row object for ACTION_RECORD that ActionRecordDao fills and reads through these accessors. A
 * null id marks a record not yet inserted, and the DAO writes the new row id back after an insert.
 * type and status are primitives because their columns are NOT NULL, while the text fields may be
 * null.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "ACTION_RECORD". 用户的一次打卡动作（分享、晨起等）.
 */
public class ActionRecord implements Serializable {

    /**
     * Fixed so that serialized copies stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public Long id;
    public String userId;
    public int type;
    public int status;
    public String actionDate;
    public String actionTime;

    public ActionRecord() {
    }

    /**
     * The argument order matches the column order that ActionRecordDao.readEntity uses.
     */
    public ActionRecord(Long id, String userId, int type, int status, String actionDate, String actionTime) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.status = status;
        this.actionDate = actionDate;
        this.actionTime = actionTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActionDate() {
        return actionDate;
    }

    public void setActionDate(String actionDate) {
        this.actionDate = actionDate;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }
}
