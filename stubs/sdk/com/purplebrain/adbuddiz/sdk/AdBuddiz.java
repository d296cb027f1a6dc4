package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

/**
 * Stand-in for the AdBuddiz ad SDK, which no registry serves: it keeps the publisher key and the
 * activity that asked to cache ads, and shows no ads.
 */
public class AdBuddiz {
    public static String publisherKey;
    public static Activity cachedFor;

    public static void setPublisherKey(String key) {
        publisherKey = key;
    }

    public static void cacheAds(Activity activity) {
        cachedFor = activity;
    }
}
