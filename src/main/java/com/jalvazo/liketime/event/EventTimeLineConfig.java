/*
 * Event whose int type tells receivers how much to redo.
 */
package com.jalvazo.liketime.event;

/**
 * 时间轴设置已变化：type 0、1 需重新加载，2 只切换底部入口。
 */
public class EventTimeLineConfig {

    public int type;

    public EventTimeLineConfig(int type) {
        this.type = type;
    }
}
