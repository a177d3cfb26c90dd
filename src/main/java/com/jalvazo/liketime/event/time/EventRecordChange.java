package com.jalvazo.liketime.event.time;

/**
 * 时间记录已变化。
 */
public class EventRecordChange {
}
