/*
 * Plain object for one row of the NOTE2 table. Note2Dao builds it from cursor columns in
 * constructor order and reads it back through the getters when it binds statements. Unlike Note,
 * it has no title or sync field and keeps its id as a primitive long.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "NOTE2". 一篇笔记，内容在 NoteItem 中.
 */
public class Note2 implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it is never null. A new object starts at 0, and Note2Dao writes that value as
     * the key instead of leaving it for SQLite to assign.
     */
    public long id;
    public String content;
    public String imgUrl;
    public String createDate;
    public String updateDate;
    public int status;

    public Note2() {
    }

    public Note2(long id, String content, String imgUrl, String createDate, String updateDate, int status) {
        this.id = id;
        this.content = content;
        this.imgUrl = imgUrl;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
