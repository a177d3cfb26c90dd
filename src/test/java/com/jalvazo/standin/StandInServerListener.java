package com.jalvazo.standin;

import com.jalvazo.standin.server.ApiServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in API server once for the whole test JVM, before any Robolectric sandbox,
 * and points the app at it through the app.server property that the UrlControllers read.
 */
public class StandInServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        if (System.getProperty("app.server") == null) {
            System.setProperty("app.server", ApiServer.start(0));
        }
    }
}
