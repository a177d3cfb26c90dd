package com.jalvazo.liketime.event;

/**
 * 快速记录模式已切换。
 */
public class EventFastMode {
}
