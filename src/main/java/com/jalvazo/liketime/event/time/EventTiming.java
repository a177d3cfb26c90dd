/*
 * Event carrying a single long count set at construction.
 */
package com.jalvazo.liketime.event.time;

/**
 * 计时每秒的进度，interval 为已计时（或剩余）的秒数。
 */
public class EventTiming {

    public long interval;

    public EventTiming(long interval) {
        this.interval = interval;
    }
}
