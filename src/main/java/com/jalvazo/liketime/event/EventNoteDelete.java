package com.jalvazo.liketime.event;

/**
 * 日记已删除。
 */
public class EventNoteDelete {
}
