package com.jalvazo.liketime.event.time;

/**
 * 番茄钟设置已修改。
 */
public class EventTomatoSetting {
}
