/*
 * Event carrying one int, set by whoever constructs it.
 */
package com.jalvazo.liketime.event;

/**
 * 待办、便签或笔记的数量已变化，type 为发送方给出的变化类型。
 */
public class EventSizeChange {

    public int type;

    public EventSizeChange(int type) {
        this.type = type;
    }
}
