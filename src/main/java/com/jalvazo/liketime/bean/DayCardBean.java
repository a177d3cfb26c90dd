/*
 * Public-field holder for one card's order number, image URL, texts and date.
 */
package com.jalvazo.liketime.bean;

public class DayCardBean {

    public int orderNum;
    public String imgUrl;
    public String content;
    public String title;
    public String targetDate;
}
