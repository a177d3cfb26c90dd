/*
 * Public-field holder for a statistic type, its title, position and start/end date strings.
 */
package com.jalvazo.liketime.bean;

public class HabitStatisticTypeBean {

    public int type;
    public String title;
    public int currentPosition;
    public String startDate;
    public String endDate;
}
