/*
 * Application object holding an optional analytics tracker. initGoogleAnalytic creates it from the
 * google_analytic string resource, and trackScreen sends a screen view only once a tracker exists.
 */
package com.lorrolio.shooting;

import android.app.Application;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class GApplication extends Application {

    private Tracker tracker;

    public void initGoogleAnalytic()
    {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);


        String trackerId = getString(R.string.google_analytic);
        // With no tracker id configured, the tracker stays null and trackScreen sends nothing.
        if (!trackerId.equals(""))  tracker = analytics.getTracker(trackerId);
    }

    public void trackScreen(String name)
    {
        if (tracker!=null)
        {
            tracker.send(MapBuilder.
                            createAppView().
                            set(Fields.SCREEN_NAME, name).build()
            );
        }
    }
}
