/*
 * Returns every timing preference to its idle values: both invest ids to -1, timing and timed
 * counts to 0, status 1, tomato status 0 and session 1, and empty start and end dates.
 */
package com.jalvazo.liketime.utils;

import com.jalvazo.liketime.event.time.EventTimingStauts;
import com.jalvazo.liketime.manager.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

public class TimingUtils {

    public static void stopTiming(PreferenceManager preferenceManager) {
        preferenceManager.setTimingInvestId(-1);
        preferenceManager.setTimingSubInvestId(-1);
        preferenceManager.setTimingTime(0);
        preferenceManager.setTimedTime(0);
        preferenceManager.setTimingStatus(1);
        preferenceManager.setTomatoCurrentStatus(0);
        preferenceManager.setTomatoCurrentSession(1);
        preferenceManager.setTimingStartDate("");
        preferenceManager.setTimingEndDate("");

        // Posted only after every preference is written, so subscribers reading them see the reset
        // values.
        EventBus.getDefault().post(new EventTimingStauts());
    }
}
