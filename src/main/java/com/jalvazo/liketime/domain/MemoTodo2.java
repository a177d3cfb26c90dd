package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "memotodo2". 一条待办任务（新版待办）.
 */
public class MemoTodo2 implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    /**
     * Stored in group_id, a NOT NULL column, so an unset group is written as 0.
     */
    public long groupId;
    public String content;
    public String detail;
    public int status;
    public int orderNum;
    /**
     * createDate is stored in the column creaet_time, updateDate in update_time and startDate in
     * start_time. All three columns allow NULL, so a null here stays null after a round trip.
     */
    public String createDate;
    public String updateDate;
    public String startDate;
    /**
     * priority and the other int fields map to NOT NULL INTEGER columns and are always bound, so
     * an unset value is written and read back as 0.
     */
    public int priority;
    public String color;
    public int repeatType;
    /**
     * repeatRule and excuteDate map to repeat_rule and excute_date, both TEXT columns that allow
     * NULL.
     */
    public String repeatRule;
    public String excuteDate;
    public int conditionsType;
    public int conditionsTimes;
    /**
     * conditionsMinite is stored in the column conditions_minites.
     */
    public int conditionsMinite;
    /**
     * From icon through noteSize the DAO uses upper-case column names such as ICON and NOTE_SIZE,
     * unlike the lower-case names above. Queries built from MemoTodo2Dao.Properties avoid having
     * to remember which is which.
     */
    public String icon;
    public int active;
    public String areaStartTime;
    public String areaEndTime;
    public int completeDay;
    public int showNote;
    public int noteSize;
    /** The group shown above the todo in day lists; not stored. */
    public MemoTodoGroup memoTodoGroup;

    /**
     * Used when the DAO refills an object through the setters. memoTodoGroup stays null until a
     * caller assigns it.
     */
    public MemoTodo2() {
    }

    /**
     * Takes the 24 stored fields in the DAO's column order, id first and noteSize last.
     * memoTodoGroup is not a parameter and is left null.
     */
    public MemoTodo2(long id, long groupId, String content, String detail, int status, int orderNum, String createDate, String updateDate, String startDate, int priority, String color, int repeatType, String repeatRule, String excuteDate, int conditionsType, int conditionsTimes, int conditionsMinite, String icon, int active, String areaStartTime, String areaEndTime, int completeDay, int showNote, int noteSize) {
        this.id = id;
        this.groupId = groupId;
        this.content = content;
        this.detail = detail;
        this.status = status;
        this.orderNum = orderNum;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.startDate = startDate;
        this.priority = priority;
        this.color = color;
        this.repeatType = repeatType;
        this.repeatRule = repeatRule;
        this.excuteDate = excuteDate;
        this.conditionsType = conditionsType;
        this.conditionsTimes = conditionsTimes;
        this.conditionsMinite = conditionsMinite;
        this.icon = icon;
        this.active = active;
        this.areaStartTime = areaStartTime;
        this.areaEndTime = areaEndTime;
        this.completeDay = completeDay;
        this.showNote = showNote;
        this.noteSize = noteSize;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public String getRepeatRule() {
        return repeatRule;
    }

    public void setRepeatRule(String repeatRule) {
        this.repeatRule = repeatRule;
    }

    public String getExcuteDate() {
        return excuteDate;
    }

    public void setExcuteDate(String excuteDate) {
        this.excuteDate = excuteDate;
    }

    public int getConditionsType() {
        return conditionsType;
    }

    public void setConditionsType(int conditionsType) {
        this.conditionsType = conditionsType;
    }

    public int getConditionsTimes() {
        return conditionsTimes;
    }

    public void setConditionsTimes(int conditionsTimes) {
        this.conditionsTimes = conditionsTimes;
    }

    public int getConditionsMinite() {
        return conditionsMinite;
    }

    public void setConditionsMinite(int conditionsMinite) {
        this.conditionsMinite = conditionsMinite;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getAreaStartTime() {
        return areaStartTime;
    }

    public void setAreaStartTime(String areaStartTime) {
        this.areaStartTime = areaStartTime;
    }

    public String getAreaEndTime() {
        return areaEndTime;
    }

    public void setAreaEndTime(String areaEndTime) {
        this.areaEndTime = areaEndTime;
    }

    public int getCompleteDay() {
        return completeDay;
    }

    public void setCompleteDay(int completeDay) {
        this.completeDay = completeDay;
    }

    public int getShowNote() {
        return showNote;
    }

    public void setShowNote(int showNote) {
        this.showNote = showNote;
    }

    public int getNoteSize() {
        return noteSize;
    }

    public void setNoteSize(int noteSize) {
        this.noteSize = noteSize;
    }
}
