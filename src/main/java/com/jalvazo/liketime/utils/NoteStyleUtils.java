package com.jalvazo.liketime.utils;

import com.jalvazo.liketime.domain.NoteItem;
import com.jalvazo.liketime.domain.NoteStyle;

/**
 * 笔记编辑工具栏对当前一项样式的修改。开关类样式在 0 和 1 之间切换。
 */
public class NoteStyleUtils {

    private static final int MIN_TEXT_SIZE = 10;
    private static final int MAX_TEXT_SIZE = 40;
    private static final String INDENT = "    ";

    /**
     * Grows (step 1) or shrinks (step -1) the text by 2sp, within 10–40sp.
     */
    public static void changeTextSize(NoteStyle style, int step) {
        style.textSize = Math.max(MIN_TEXT_SIZE, Math.min(MAX_TEXT_SIZE, style.textSize + 2 * step));
    }

    /**
     * @param gravity 0 左、1 中、2 右
     */
    public static void changeAlign(NoteStyle style, int gravity) {
        style.textGravity = gravity;
    }

    public static void changeColor(NoteStyle style, String color) {
        style.textColor = color;
    }

    public static void changeBold(NoteStyle style) {
        style.bold = 1 - style.bold;
    }

    public static void changeItalic(NoteStyle style) {
        style.italic = 1 - style.italic;
    }

    public static void changeUnderline(NoteStyle style) {
        style.underline = 1 - style.underline;
    }

    public static void changeStrikeThrough(NoteStyle style) {
        style.strikeThrough = 1 - style.strikeThrough;
    }

    /**
     * Indents the item's text by four spaces.
     */
    public static void indent(NoteItem item) {
        item.content = INDENT + (item.content == null ? "" : item.content);
    }

    /**
     * Removes up to four leading spaces from the item's text.
     */
    public static void outdent(NoteItem item) {
        if (item.content == null) {
            return;
        }
        int n = 0;
        while (n < INDENT.length() && n < item.content.length() && item.content.charAt(n) == ' ') {
            n++;
        }
        item.content = item.content.substring(n);
    }
}
