package com.jalvazo.liketime.event;

/**
 * 首页的新增按钮：type 为当前页签（0 便签、1 待办、2 日记），content 为输入的文字。
 */
public class EventAdd {

    public int type;
    public String content;

    public EventAdd(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
