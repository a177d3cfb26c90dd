/*
 * Holds one row of the memotodorecord2 table as a serializable object with public fields and
 * matching getters and setters. MemoTodoRecord2Dao builds it through the ten-argument constructor
 * when reading rows, and reads it back through the getters when binding statements, so the fields,
 * the constructor order and the table columns must stay in step.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "memotodorecord2". 新版待办的一次执行记录.
 */
public class MemoTodoRecord2 implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after compatible edits to the class;
     * changing it makes earlier serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so it is never null; it stays 0 until set or until the DAO writes the inserted
     * row id into it.
     */
    public long id;
    public long todoId;
    public String content;
    public String detail;
    public String createDate;
    public String excuteDate;
    public int minites;
    public String startDate;
    public String endDate;
    public String excuteTime;

    public MemoTodoRecord2() {
    }

    /**
     * Parameter order follows the column order MemoTodoRecord2Dao.readEntity passes, from id at
     * column 0 to excuteTime at 9; seven are Strings, so swapping two of them would still compile
     * but fill the wrong fields.
     */
    public MemoTodoRecord2(long id, long todoId, String content, String detail, String createDate, String excuteDate, int minites, String startDate, String endDate, String excuteTime) {
        this.id = id;
        this.todoId = todoId;
        this.content = content;
        this.detail = detail;
        this.createDate = createDate;
        this.excuteDate = excuteDate;
        this.minites = minites;
        this.startDate = startDate;
        this.endDate = endDate;
        this.excuteTime = excuteTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTodoId() {
        return todoId;
    }

    public void setTodoId(long todoId) {
        this.todoId = todoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getExcuteDate() {
        return excuteDate;
    }

    public void setExcuteDate(String excuteDate) {
        this.excuteDate = excuteDate;
    }

    public int getMinites() {
        return minites;
    }

    public void setMinites(int minites) {
        this.minites = minites;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getExcuteTime() {
        return excuteTime;
    }

    public void setExcuteTime(String excuteTime) {
        this.excuteTime = excuteTime;
    }
}
