package com.jalvazo.liketime.event;

/**
 * 按起止时间新增了一条记录。
 */
public class EventStartEndRecordAdd {
}
