package com.jalvazo.liketime.event;

/**
 * 习惯数据已变化（如恢复备份后）。
 */
public class EventHabitChange {
}
