package com.google.analytics.tracking.android;

/**
 * Stand-in for the Google Analytics v3 field names.
 */
public class Fields {
    public static final String HIT_TYPE = "&t";
    public static final String SCREEN_NAME = "&cd";
}
