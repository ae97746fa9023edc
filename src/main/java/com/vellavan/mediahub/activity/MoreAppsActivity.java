/*
 * Each creation logs a more-apps analytics event, then shows the thiramedia_apps layout and sets
 * its title view to "More Apps".
 */
package com.vellavan.mediahub.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.vellavan.a01.kids.R;

import unnamed.AnalyticsTracker;

/**
 * Shows one cell that opens the developer page through gotoPlaystore.
 */
public class MoreAppsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same constant is passed as both arguments of the event.
		AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_CATEGORY_MORE_APPS,
				AnalyticsTracker.SCREEN_CATEGORY_MORE_APPS);
		setContentView(R.layout.thiramedia_apps);
		((TextView) findViewById(R.id.title)).setText("More Apps");
	}
}
