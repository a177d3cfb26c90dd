/*
 * Event pairing an int mode with a title; title matters for one mode only.
 */
package com.jalvazo.liketime.event;

/**
 * 便签多选模式：type 0 开始、1 结束、2 更新标题 title。
 */
public class EventMemoActionMode {

    public int type;
    public String title;

    public EventMemoActionMode(int type, String title) {
        this.type = type;
        this.title = title;
    }
}
