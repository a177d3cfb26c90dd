/*
 * Display settings for one note item. clone gives a field-by-field copy that is independent,
 * because every field is a primitive or an immutable String.
 */
package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * 笔记中一项的样式，以 JSON 存在 NoteItem.styles 中。开关类的值 1 为开；
 * textGravity 0 左、1 中、2 右；图片项用 width/height 保存原图尺寸。
 */
public class NoteStyle implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * A new style starts at size 16; every other int starts at 0.
     */
    public int textSize = 16;
    public String textColor;
    public int textGravity;
    public int bold;
    public int italic;
    public int underline;
    public int strikeThrough;
    public int width;
    public int height;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
