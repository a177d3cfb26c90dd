package com.jalvazo.liketime.event.time;

/**
 * 计时背景音乐的开关已切换。
 */
public class EventTimingMusic {
}
