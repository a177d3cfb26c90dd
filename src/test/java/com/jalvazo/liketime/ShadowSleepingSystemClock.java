package com.jalvazo.liketime;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep only moves its own clock, while the database keys of liketime
 * come from the wall clock (Calendar). On a device SystemClock.sleep(1) lets a millisecond pass
 * between two inserts; this shadow does the same, so rows inserted in a row get distinct keys.
 * Registered for every test in robolectric.properties.
 */
@Implements(SystemClock.class)
public class ShadowSleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
    }
}
