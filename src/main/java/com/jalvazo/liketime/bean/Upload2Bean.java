/*
 * Public-field carrier of an int type code, an image path and DecDay, NoteItem and MemoItem
 * fields, all null until set.
 */
package com.jalvazo.liketime.bean;

import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.domain.MemoItem;
import com.jalvazo.liketime.domain.NoteItem;

public class Upload2Bean {

    public int type;

    public String imagePath;
    public DecDay decDay;
    public NoteItem noteItem;
    public MemoItem memoItem;
}
