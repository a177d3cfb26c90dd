package com.jalvazo.liketime.event;

/**
 * 时间轴的显示方式已切换。
 */
public class EventTimelineTypeChange {
}
