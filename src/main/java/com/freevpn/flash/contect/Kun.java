/*
 * Passes the application to AppContext.init once the process starts, so other code can reach a
 * context, and offers two static helpers that write analytics events to the Android log under the
 * tag Analytics.
 */
package com.freevpn.flash.contect;

import android.app.Application;
import android.util.Log;

import net.brimeza.AppContext;

/**
 * The application class: it hands its context to AppContext. Analytics events go to
 * android.util.Log (a stand-in for the analytics service, which can't be had here).
 */
public class Kun extends Application {

    private static final String TAG = "Analytics";

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before any activity, so ConnectedFragment's inflation through
        // AppContext.getContext finds a context.
        AppContext.init(this);
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEventValue(String event, String value) {
        // Name and value are joined by '=', so event ad_loaded with value interstitial_home logs
        // ad_loaded=interstitial_home.
        Log.i(TAG, event + "=" + value);
    }
}
