/*
 * Serializable holder for one DAY_CARD row: public fields plus getters and setters that let its
 * DAO copy the values column by column.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "DAY_CARD". 每日一卡.
 */
public class DayCard implements Serializable {

    /**
     * Kept at 1, so serialized DayCards stay readable only while the field layout remains
     * compatible. Change it when fields change incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A boxed Long, unlike the primitive ids of MemoItem and MemoTodo, so it can hold null.
     */
    public Long id;
    public String title;
    public String content;
    public String imgUrl;
    public String targetDate;
    public int orderNum;

    /**
     * Leaves id null, orderNum 0 and every String null until the setters or fields are filled.
     */
    public DayCard() {
    }

    public DayCard(Long id, String title, String content, String imgUrl, String targetDate, int orderNum) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.targetDate = targetDate;
        this.orderNum = orderNum;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }
}
