/*
 * Plain object for one row of the NOTE_ITEM table: a type, content text, a styles string and a
 * position. NoteItemDao maps only the seven constructor fields to columns. The other fields
 * (noteStyle, isFocurs and focursPosition) are never read or written by the DAO, so they hold only
 * in-memory state.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * Entity mapped to table "NOTE_ITEM". 笔记中的一项（文字或图片）.
 */
public class NoteItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    /**
     * Stored as a NOT NULL integer, and the table definition has no foreign key, so the database
     * does not check it against another table.
     */
    public long noteId;
    public int type;
    public String content;
    public String styles;
    public int position;
    public int sync;

    /** Parsed from styles by the screens that show the item; not stored. A new item has the default style. */
    public NoteStyle noteStyle = new NoteStyle();
    /** Editor state, not stored. */
    public boolean isFocurs;
    /**
     * Like noteStyle and isFocurs, this field is not transient, so Java serialization of an item
     * includes it along with the stored fields.
     */
    public int focursPosition;

    public NoteItem() {
    }

    public NoteItem(long id, long noteId, int type, String content, String styles, int position, int sync) {
        this.id = id;
        this.noteId = noteId;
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

    public long getNoteId() {
        return noteId;
    }

    public void setNoteId(long noteId) {
        this.noteId = noteId;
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
