package com.jalvazo.liketime.data;

import java.util.List;

/**
 * 计时的开始时间，以 JSON 存在偏好设置中：startDate 为第一次开始，startDates 为每次开始（含继续）。
 */
public class TimingStartDate {
    public String startDate;
    public List<String> startDates;
}
