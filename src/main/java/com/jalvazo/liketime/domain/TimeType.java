/*
 * Serializable holder for one row of the "timetype" table, with seven public fields and matching
 * getters and setters. TimeTypeDao builds a new instance through the all-arguments constructor
 * when it reads a row. It fills an existing instance through the setters when it refreshes one.
 * Because the fields are public, code can change them directly or through the accessors, and both
 * routes change the same state.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "timetype". 时间分类（睡眠、投资、固定、浪费）.
 */
public class TimeType implements Serializable {

    /**
     * Kept fixed so that instances serialized earlier still deserialize; changing it makes those
     * older streams fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so a new object holds 0 rather than null, and TimeTypeDao.getKey returns
     * that 0 as its key.
     */
    public long id;
    public String title;
    public String content;
    public String color;
    public String icon;
    public int orderNum;
    public int status;

    public TimeType() {
    }

    public TimeType(long id, String title, String content, String color, String icon, int orderNum, int status) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.color = color;
        this.icon = icon;
        this.orderNum = orderNum;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
