package com.jalvazo.liketime.event;

/**
 * 目标已删除。
 */
public class EventTodoTargetDelete {
}
