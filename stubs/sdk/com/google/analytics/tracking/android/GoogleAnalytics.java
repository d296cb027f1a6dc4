package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 SDK, which no registry serves: one instance with one
 * Tracker per tracking id. Nothing is sent anywhere.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public synchronized Tracker getTracker(String trackingId) {
        if (!trackers.containsKey(trackingId)) trackers.put(trackingId, new Tracker());
        return trackers.get(trackingId);
    }
}
