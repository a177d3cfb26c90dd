package com.jalvazo.liketime.event;

/**
 * 待办数据已变化。
 */
public class EventMemoTodoChange {
}
