package com.jalvazo.liketime.event;

/**
 * 是否显示起止时间的设置已切换。
 */
public class EventShowStartEnd {
}
