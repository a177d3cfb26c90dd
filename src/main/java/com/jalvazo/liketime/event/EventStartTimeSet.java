package com.jalvazo.liketime.event;

/**
 * 时间轴的开始时间已设置。
 */
public class EventStartTimeSet {
}
