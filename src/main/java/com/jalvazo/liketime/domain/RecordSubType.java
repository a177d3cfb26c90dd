/*
 * Holds one RECORD_SUB_TYPE row as a plain object that RecordSubTypeDao builds from a cursor and
 * binds into statements through the getters and setters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "RECORD_SUB_TYPE". 记录分类下的子项目.
 */
public class RecordSubType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive key, so it is never null; RecordSubTypeDao always binds it, and an unset value is
     * stored as key 0.
     */
    public long id;
    /**
     * Holds the owning category's key; the table declares no foreign key, so nothing in the schema
     * checks that it exists.
     */
    public long typeId;
    public String color;
    public String title;
    public int orderNum;
    public int status;
    public String createDate;
    public int sync;

    public RecordSubType() {
    }

    /**
     * Parameters follow the table's column order, which RecordSubTypeDao.readEntity relies on when
     * passing cursor values.
     */
    public RecordSubType(long id, long typeId, String color, String title, int orderNum, int status, String createDate, int sync) {
        this.id = id;
        this.typeId = typeId;
        this.color = color;
        this.title = title;
        this.orderNum = orderNum;
        this.status = status;
        this.createDate = createDate;
        this.sync = sync;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
