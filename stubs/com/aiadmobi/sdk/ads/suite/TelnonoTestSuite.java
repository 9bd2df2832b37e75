/*
 * Stand-in for the ad SDK's test suite (ad service, not rebuilt): records the activity it was
 * started on.
 */
package com.aiadmobi.sdk.ads.suite;

import android.app.Activity;

public class TelnonoTestSuite {

    public static Activity startedOn;

    public static void startTestSuite(Activity activity) {
        startedOn = activity;
    }
}
