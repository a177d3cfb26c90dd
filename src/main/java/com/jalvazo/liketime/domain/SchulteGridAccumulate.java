package com.jalvazo.liketime.domain;

import java.io.Serializable;

/**
 * 某种舒尔特方格的累计：练习天数、次数、平均用时和最佳用时（毫秒），以及今天的记录。
 */
public class SchulteGridAccumulate implements Serializable {

    private static final long serialVersionUID = 1L;

    public int totalDays;
    public int totalTimes;
    public long totalAvgCostTime;
    public long totalBestCostTime;
    /** Today's record of this type, null before the first play of the day. */
    public SchulteGridRecord schulteGridRecord;
}
