/*
 * Event carrying one DecDay; the sender assigns the public field after construction.
 */
package com.jalvazo.liketime.event;

import com.jalvazo.liketime.domain.DecDay;

/**
 * 纪念日已新增或修改，decDay 为修改后的纪念日。
 */
public class EventDecDayChange {

    public DecDay decDay;
}
