package com.jalvazo.liketime.event;

/**
 * 记录分类已新增、修改或删除。
 */
public class EventRecordTypeChange {
}
