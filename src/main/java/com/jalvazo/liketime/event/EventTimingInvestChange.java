package com.jalvazo.liketime.event;

/**
 * 正在计时的分类已变化。
 */
public class EventTimingInvestChange {
}
