package com.jalvazo.liketime.event.time;

/**
 * 计时状态（开始、暂停、结束）已变化。
 */
public class EventTimingStauts {
}
