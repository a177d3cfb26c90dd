package com.jalvazo.liketime.event;

/**
 * 目标页置顶的纪念日已变化。
 */
public class EventTodoTargetDecDayShow {
}
