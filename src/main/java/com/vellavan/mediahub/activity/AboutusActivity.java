/*
 * Shows the About screen with the app version string and records a screen event on creation; five
 * calls to onClick open LogActivity.
 */
package com.vellavan.mediahub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vellavan.a01.kids.R;

import unnamed.AnalyticsTracker;
import unnamed.AppUtils;

/**
 * This Activity shows the following information to the user
 * 1. About Us content
 * 2. App version
 */
public class AboutusActivity extends Activity {
    /**
     * Taps since the log screen was last opened; it is held per instance, so recreating the
     * Activity restarts it at zero.
     */
    int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_ABOUT, AnalyticsTracker.SCREEN_ABOUT);
        setContentView(R.layout.activity_aboutus);
        TextView view = (TextView) findViewById(R.id.appversion);
        String versionStr = AppUtils.getVersionString();
        view.setText(versionStr);
    }

    // Opens the log screen after five clicks
    public void onClick(View v) {
        clickCount++;
        if (clickCount == 5) {
            // Resetting before the launch lets each further run of five taps open the log screen
            // again.
            clickCount = 0;
            Intent callIntent = new Intent(this, LogActivity.class);
            startActivity(callIntent);
        }
    }

}
