package com.jalvazo.liketime.event;

/**
 * 舒尔特方格有了新成绩。
 */
public class EventSchulte {
}
