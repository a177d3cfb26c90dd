package com.jalvazo.liketime.data;

import java.util.List;

/**
 * 计时的暂停时间，以 JSON 存在偏好设置中：endDate 为最近一次，endDates 为每一次。
 */
public class TimingEndDate {
    public String endDate;
    public List<String> endDates;
}
