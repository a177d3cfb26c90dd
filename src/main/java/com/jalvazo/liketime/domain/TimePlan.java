/*
 * Holds one timeplan row as a mutable object, and TimePlanDao maps its four fields to columns in
 * declared order.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "timeplan". 日常目标；active 0 为可用.
 */
public class TimePlan implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the plan is inserted; TimePlanDao then copies the SQLite rowid here.
     */
    public Long id;
    public String title;
    /**
     * orderNum and active are primitives, so a fresh object has 0 in both and therefore counts as
     * usable.
     */
    public int orderNum;
    public int active;

    public TimePlan() {
    }

    public TimePlan(Long id, String title, int orderNum, int active) {
        this.id = id;
        this.title = title;
        this.orderNum = orderNum;
        this.active = active;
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

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }
}
