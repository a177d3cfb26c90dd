package com.jalvazo.liketime.event;

/**
 * 纪念日已删除。
 */
public class EventDecDayDelete {
}
