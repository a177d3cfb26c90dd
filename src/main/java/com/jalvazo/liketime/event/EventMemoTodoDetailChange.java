package com.jalvazo.liketime.event;

/**
 * 某条待办的详情已修改。
 */
public class EventMemoTodoDetailChange {
}
