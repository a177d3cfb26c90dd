package com.jalvazo.liketime.event;

/**
 * 子项目已归档或恢复。
 */
public class EventRecordSubTypeActive {
}
