package com.jalvazo.liketime.event.time;

/**
 * 计时动画的设置已切换。
 */
public class EventTimingAnimation {
}
