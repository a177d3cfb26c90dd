/*
 * Serializable plain data holder for one countdown-day card. It carries a title, a description, a
 * background color or image with its type, a target date, repeat and card style codes, a sync flag
 * and a sort order. Its fields are public and also have getters and setters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

public class DecDay implements Serializable{

    /**
     * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive long, so an object made with the no-arg constructor has id 0 rather than null.
     */
    public long id;

    /**倒数日名称**/
    public String title;

    /**描述**/
    public String content;

    /**背景颜色**/
    public String bgColor;

    /**背景图片**/
    public String bgContent;

    /**背景类型**/
    public int bgType;

    /***目标日期 ***/
    public String targetDate;

    /***卡片重复***/
    public int repeatType;

    /***卡片样式****/
    public int cardType;

    /***是否参加同步***/
    public int sync;

    /***排序***/
    public int orderNum = 10000;


    public int viewType;

    /**
     * Keeps field defaults: null strings, zero codes and orderNum 10000.
     */
    public DecDay() {
    }

    /**
     * Assigns the eleven fields in parameter order; viewType is not among them and keeps 0, while
     * orderNum replaces the 10000 default.
     */
    public DecDay(long id, String title, String content, String bgColor,
                  String bgContent, int bgType, String targetDate, int repeatType,
                  int cardType, int sync, int orderNum) {
        super();
        this.id = id;
        this.title = title;
        this.content = content;
        this.bgColor = bgColor;
        this.bgContent = bgContent;
        this.bgType = bgType;
        this.targetDate = targetDate;
        this.repeatType = repeatType;
        this.cardType = cardType;
        this.sync = sync;
        this.orderNum = orderNum;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgContent() {
        return bgContent;
    }

    public int getBgType() {
        return bgType;
    }

    public int getCardType() {
        return cardType;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns 10000 until the full constructor or setOrderNum supplies another value.
     */
    public int getOrderNum() {
        return orderNum;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getSync() {
        return sync;
    }

    public String getTargetDate() {
        return targetDate;
    }

    public String getTitle() {
        return title;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgContent(String bgContent) {
        this.bgContent = bgContent;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setTargetDate(String targetDate) {
        this.targetDate = targetDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
