package com.jalvazo.liketime.event.time;

/**
 * 计时背景音乐已更换。
 */
public class EventTimingMusicChange {
}
