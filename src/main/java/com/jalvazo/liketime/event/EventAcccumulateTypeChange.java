package com.jalvazo.liketime.event;

/**
 * 累计统计的类型（日、周、月、年）已切换。
 */
public class EventAcccumulateTypeChange {
}
