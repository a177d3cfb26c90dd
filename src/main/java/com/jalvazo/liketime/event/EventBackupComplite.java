package com.jalvazo.liketime.event;

/**
 * 数据备份已完成。
 */
public class EventBackupComplite {
}
