/*
 * Holds one record_type row as a plain object that RecordTypeDao fills from a cursor and writes
 * back through its getters and setters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "record_type". 记录分类；status "1" 为已归档，time_type_id 指向 TimeType.
 */
public class RecordType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive key, always bound by RecordTypeDao, so an unset value is stored as 0.
     */
    public long typeId;
    public String typeName;
    public int typeColor;
    public int orderId;
    public String timeTypeId;
    /**
     * Kept as nullable text, so checks must compare strings, e.g. "1".equals(status), not a
     * number.
     */
    public String status;

    public RecordType() {
    }

    /**
     * Parameters follow the column order that RecordTypeDao.readEntity passes positionally.
     */
    public RecordType(long typeId, String typeName, int typeColor, int orderId, String timeTypeId, String status) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeColor = typeColor;
        this.orderId = orderId;
        this.timeTypeId = timeTypeId;
        this.status = status;
    }

    public long getTypeId() {
        return typeId;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeColor() {
        return typeColor;
    }

    public void setTypeColor(int typeColor) {
        this.typeColor = typeColor;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getTimeTypeId() {
        return timeTypeId;
    }

    public void setTimeTypeId(String timeTypeId) {
        this.timeTypeId = timeTypeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
