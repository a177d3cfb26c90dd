/*
 * Event whose single int is supplied through the constructor.
 */
package com.jalvazo.liketime.event;

/**
 * 首页切换到了第 position 个页签。
 */
public class EventHomeTabChange {

    public int position;

    public EventHomeTabChange(int position) {
        this.position = position;
    }
}
