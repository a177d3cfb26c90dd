/*
 * Holds one row of the NOTE table as a plain object. NoteDao fills it from a cursor through the
 * full constructor or the setters, and reads it back through the getters when it binds insert and
 * update statements. The id is a boxed Long so it can be null, which NoteDao treats as having no
 * key yet and replaces with the SQLite row id after insert.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "NOTE". 一篇日记.
 */
public class Note implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the note is inserted. The fields are public, but NoteDao only uses the getters
     * and setters.
     */
    public Long id;
    public String title;
    public String content;
    public String imgUrl;
    public String createDate;
    public String updateDate;
    /**
     * Status and sync map to NOT NULL columns, so a value never set is stored as 0 rather than
     * NULL.
     */
    public int status;
    public int sync;

    public Note() {
    }

    public Note(Long id, String title, String content, String imgUrl, String createDate, String updateDate, int status, int sync) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.status = status;
        this.sync = sync;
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

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
