/*
 * Maps a growth value to one of five fixed levels through a lazily created shared instance;
 * getLevelName scans the table in order and returns the first level whose end is not below the
 * value.
 */
package com.jalvazo.liketime.utils;

import com.jalvazo.liketime.domain.GrowthLevelBean;

/**
 * 成长值对应的等级。
 */
public class GrowthValueUtils {

    private static GrowthValueUtils instance;

    /**
     * Ranges are contiguous and ascending, which the first-match scan relies on; the last end of
     * Integer.MAX_VALUE catches every larger value.
     */
    private final GrowthLevelBean[] levels = {
            new GrowthLevelBean("种子", 0, 49, "萌芽"),
            new GrowthLevelBean("萌芽", 50, 199, "幼苗"),
            new GrowthLevelBean("幼苗", 200, 499, "小树"),
            new GrowthLevelBean("小树", 500, 999, "大树"),
            new GrowthLevelBean("大树", 1000, Integer.MAX_VALUE, ""),
    };

    public static synchronized GrowthValueUtils getInstance() {
        if (instance == null) {
            instance = new GrowthValueUtils();
        }
        return instance;
    }

    /**
     * The level whose range holds growthValue; values below 0 count as the first level.
     */
    public GrowthLevelBean getLevelName(int growthValue) {
        for (GrowthLevelBean level : levels) {
            // Example: 200 passes 49 and 199 and stops at the third level, whose end is 499.
            if (growthValue <= level.levelEnd) {
                return level;
            }
        }
        return levels[levels.length - 1];
    }
}
