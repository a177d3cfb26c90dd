/*
 * Carries one public list of TimeLinePice pieces, null until assigned.
 */
package com.jalvazo.liketime.bean;

import com.jalvazo.liketime.domain.TimeLinePice;

import java.util.List;

public class CircleTimeLineBean {
    public List<TimeLinePice> mTimeLinePiceList;
}
