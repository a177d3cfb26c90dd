/*
 * Holds one REMINDER row as a mutable object whose seven public fields follow the table's column
 * order. ReminderDao reads and writes the fields through the getters and setters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "REMINDER". 提醒，ownerId 与 type 指向它所属的记录；status 1 为已停止.
 */
public class Reminder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key is a primitive, so a new object holds 0 rather than null. ReminderDao binds whatever
     * value is here on every insert.
     */
    public long id;
    public long ownerId;
    public int type;
    public String title;
    public String content;
    public int priDay;
    public int status;

    /**
     * Leaves every field at its default value, 0 or null.
     */
    public Reminder() {
    }

    /**
     * The argument order matches the column order, because readEntity passes cursor values to this
     * constructor by position.
     */
    public Reminder(long id, long ownerId, int type, String title, String content, int priDay, int status) {
        this.id = id;
        this.ownerId = ownerId;
        this.type = type;
        this.title = title;
        this.content = content;
        this.priDay = priDay;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPriDay() {
        return priDay;
    }

    public void setPriDay(int priDay) {
        this.priDay = priDay;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
