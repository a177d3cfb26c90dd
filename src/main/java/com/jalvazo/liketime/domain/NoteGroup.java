/*
 * Plain object for one row of the NOTE_GROUP table: a title, a background color string and a
 * creation date as text. NoteGroupDao fills it through the constructor or the setters and reads it
 * through the getters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "NOTE_GROUP". 日记分组.
 */
public class NoteGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can stay null until NoteGroupDao writes back the row id after insert.
     */
    public Long id;
    public String title;
    public String bgColor;
    public String createDate;

    public NoteGroup() {
    }

    public NoteGroup(Long id, String title, String bgColor, String createDate) {
        this.id = id;
        this.title = title;
        this.bgColor = bgColor;
        this.createDate = createDate;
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

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
