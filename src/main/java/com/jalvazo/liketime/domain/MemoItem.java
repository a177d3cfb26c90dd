/*
 * Serializable row object for one MEMO_ITEM entry, tied to its memo through memoId and ordered
 * within it by position. MemoItemDao fills and reads its seven stored fields through the getters
 * and setters.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "MEMO_ITEM". 便签中的一项（文字、图片或录音）.
 */
public class MemoItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an item built with the no-arg constructor has id 0. MemoItemDao binds
     * that 0 as the row key unless id is set first.
     */
    public long id;
    /**
     * memoId, type, position and sync are primitive and map to NOT NULL columns, so an unset value
     * is written as 0.
     */
    public long memoId;
    public int type;
    public String content;
    public String styles;
    public int position;
    public int sync;

    /** Parsed from styles by the screens that show the item; not stored. */
    public NoteStyle noteStyle;

    public MemoItem() {
    }

    /**
     * Takes the seven stored fields in column order. MemoItemDao's readEntity passes them
     * positionally, so this order must follow the DAO's.
     */
    public MemoItem(long id, long memoId, int type, String content, String styles, int position, int sync) {
        this.id = id;
        this.memoId = memoId;
        this.type = type;
        this.content = content;
        this.styles = styles;
        this.position = position;
        this.sync = sync;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMemoId() {
        return memoId;
    }

    public void setMemoId(long memoId) {
        this.memoId = memoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStyles() {
        return styles;
    }

    public void setStyles(String styles) {
        this.styles = styles;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
