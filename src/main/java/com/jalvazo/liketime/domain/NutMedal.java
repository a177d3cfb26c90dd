/*
 * Holds one row of the nutmedal table as a plain object that NutMedalDao builds from a cursor and
 * binds into SQL statements through the getters and setters below; the fields are public as well,
 * so either path reaches the same state.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "nutmedal". 坚果勋章：type 0 记录天数，1 单个习惯，2 多个习惯；status 1 为已获得.
 */
public class NutMedal implements Serializable {

    /**
     * Kept fixed so serialized medals stay readable after compatible field changes; otherwise Java
     * serialization derives a version from the class shape and rejects older forms.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key column _id; being a primitive it is never null, so an unset medal carries 0 and
     * NutMedalDao always writes that value as the key.
     */
    public long id;
    public String imgName;
    public String title;
    public String content;
    /**
     * Stored as free text with no format checked here; null is allowed and round-trips as SQL
     * NULL.
     */
    public String achieveDate;
    public int status;
    public int type;
    public String relateIds;
    public int conditionTimes;

    public NutMedal() {
    }

    /**
     * Argument order must match the column order that NutMedalDao.readEntity passes cursor values
     * in, since the call is positional.
     */
    public NutMedal(long id, String imgName, String title, String content, String achieveDate, int status, int type, String relateIds, int conditionTimes) {
        this.id = id;
        this.imgName = imgName;
        this.title = title;
        this.content = content;
        this.achieveDate = achieveDate;
        this.status = status;
        this.type = type;
        this.relateIds = relateIds;
        this.conditionTimes = conditionTimes;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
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

    public String getAchieveDate() {
        return achieveDate;
    }

    public void setAchieveDate(String achieveDate) {
        this.achieveDate = achieveDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRelateIds() {
        return relateIds;
    }

    public void setRelateIds(String relateIds) {
        this.relateIds = relateIds;
    }

    public int getConditionTimes() {
        return conditionTimes;
    }

    public void setConditionTimes(int conditionTimes) {
        this.conditionTimes = conditionTimes;
    }
}
