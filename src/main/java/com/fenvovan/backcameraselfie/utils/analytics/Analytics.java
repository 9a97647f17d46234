/*
 * Writes each tracked event or property as one info-level log line under a single tag and does
 * nothing else with it.
 */
package com.fenvovan.backcameraselfie.utils.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics service, which is not part of this build: it only logs the events
 * and properties it is given.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void trackEvent(String category, String action) {
        Log.i(TAG, "event " + category + ": " + action);
    }

    public static void setProperty(String name, String value) {
        Log.i(TAG, "property " + name + " = " + value);
    }
}
