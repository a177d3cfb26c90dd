package com.jalvazo.liketime.event;

/**
 * 便签数据已变化。
 */
public class EventMemoChange {
}
