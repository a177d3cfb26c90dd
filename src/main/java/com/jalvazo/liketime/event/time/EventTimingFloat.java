/*
 * Event carrying a color int and an elapsed-seconds count for the floating display.
 */
package com.jalvazo.liketime.event.time;

/**
 * 悬浮窗显示的计时：color 为分类颜色，activeTime 为已计时的秒数。
 */
public class EventTimingFloat {

    public int color;
    public long activeTime;

    public EventTimingFloat(int color, long activeTime) {
        this.color = color;
        this.activeTime = activeTime;
    }
}
