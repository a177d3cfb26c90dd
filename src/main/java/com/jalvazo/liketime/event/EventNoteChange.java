package com.jalvazo.liketime.event;

/**
 * 日记或笔记已变化。
 */
public class EventNoteChange {
}
