package com.jalvazo.liketime.event;

/**
 * 子项目已新增、修改或删除。
 */
public class EventRecordSubTypeChange {
}
