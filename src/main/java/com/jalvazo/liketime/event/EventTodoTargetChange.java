package com.jalvazo.liketime.event;

/**
 * 目标已新增或修改。
 */
public class EventTodoTargetChange {
}
