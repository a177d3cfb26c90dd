package com.jalvazo.liketime.event;

/**
 * 记录分类已归档或恢复。
 */
public class EventRecordTypeActive {
}
