package com.jalvazo.standin;

import com.jalvazo.standin.server.ApiServer;

import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in API server once for the whole test JVM, before any Robolectric sandbox,
 * and points the app at it through the app.server property that the UrlControllers read.
 * It also sets the time zone in which the run starts at noon: the timer tests time the last half
 * hour and check today's totals, which a run just after midnight would split over two days.
 */
public class StandInServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        long minuteOfDay = System.currentTimeMillis() / 60_000 % (24 * 60);
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) (12 * 60 - minuteOfDay) * 60)));
        if (System.getProperty("app.server") == null) {
            System.setProperty("app.server", ApiServer.start(0));
        }
    }
}
